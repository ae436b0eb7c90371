/*
 * Lists the kinds of object a task can be tagged with, from clusters, zones, tenants and servers
 * to hosts, databases and tables, plus NONE.
 */
package com.veldevel.ocp.core.task.common;

public enum TaskObjectType {
    OB_CLUSTER,
    OB_ZONE,
    OB_TENANT,
    OB_SERVER,
    OB_ARBITRATION_SERVICE,
    OB_ARBITRATION_SERVICE_GROUP,
    OBPROXY_CLUSTER,
    OBPROXY_SERVER,
    HOST,
    HOST_BATCH,
    BINGLOG_CLUSTER,
    BINGLOG_SERVER,
    TENANT_BINLOG_SERVICE,
    LOG_SERVICE_CLUSTER,
    LOG_SERVICE_SERVER,
    DATABASE,
    TABLE,
    NONE
}
