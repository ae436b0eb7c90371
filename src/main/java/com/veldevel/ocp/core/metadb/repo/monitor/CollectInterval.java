package com.veldevel.ocp.core.metadb.repo.monitor;

/**
 * How often an item is collected.
 */
public enum CollectInterval {
    SECOND,
    MINUTE
}
