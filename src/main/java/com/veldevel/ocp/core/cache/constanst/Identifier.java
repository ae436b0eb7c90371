/*
 * Spring expression strings that build cache keys by joining fields with '#'; the Elvis operator
 * turns a null optional field into an empty segment.
 */
package com.veldevel.ocp.core.cache.constanst;

public class Identifier {

    public static final String LIST_TENANT_PARAMETER_BY_QUERY_PARAM =
            "#queryParam.tenantId+'#'+(#queryParam.readonly?:'')+'#'+(#queryParam.changed?:'')";
    public static final String LIST_CLUSTER_PARAMETER_BY_QUERY_PARAM =
            "#queryParam.clusterId+'#'+(#queryParam.readonly?:'')+'#'+(#queryParam.changed?:'')";
    public static final String LIST_UNIT_BY_PARAM = "#clusterId+'#'+(#obTenantId?:'')+'#'+(#zoneName?:'')";
}
