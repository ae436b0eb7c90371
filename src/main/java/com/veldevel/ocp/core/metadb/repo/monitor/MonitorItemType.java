package com.veldevel.ocp.core.metadb.repo.monitor;

/**
 * Kind of component a collect item, metric item or metric group belongs to.
 */
public enum MonitorItemType {
    OB,
    OBPROXY,
    HOST,
    BINLOG,
    LOG_SERVICE,
    OCP
}
