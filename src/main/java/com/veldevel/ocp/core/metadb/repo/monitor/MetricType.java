package com.veldevel.ocp.core.metadb.repo.monitor;

/**
 * Whether a metric class is shipped with the program or defined by a user.
 */
public enum MetricType {
    SYSTEM,
    CUSTOM
}
