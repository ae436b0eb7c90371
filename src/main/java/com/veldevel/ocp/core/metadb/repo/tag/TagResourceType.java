/*
 * Kinds of resource that a tag mapping row can point at.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

public enum TagResourceType {
    HOST,
    OB_CLUSTER,
    OB_TENANT,
    OBPROXY_CLUSTER,
    ARBITRATION;
}
