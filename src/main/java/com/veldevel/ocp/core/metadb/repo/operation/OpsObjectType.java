package com.veldevel.ocp.core.metadb.repo.operation;

/**
 * Kinds of object whose status transitions are recorded.
 */
public enum OpsObjectType {
    HOST,
    OBPROXY_CLUSTER,
    OBPROXY_SERVER
}
