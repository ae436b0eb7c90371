package com.veldevel.ocp.core.metadb.repo.monitor;

/**
 * How a collect item is gathered; metric expression templates are chosen by it.
 */
public enum CollectItemFeature {
    COMMON,
    SQL
}
