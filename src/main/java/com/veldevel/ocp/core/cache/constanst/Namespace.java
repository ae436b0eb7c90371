/*
 * Cache namespace names as string constants, each a dot-separated path whose first segment is
 * tenant, cluster, log-service or resource; hyphens join words inside one segment.
 */
package com.veldevel.ocp.core.cache.constanst;

public class Namespace {

    public static final String TENANT_DATABASE = "tenant.database";

    public static final String TENANT_DB_USER = "tenant.db-user";

    public static final String TENANT_PARAMETER = "tenant.parameter";

    public static final String CLUSTER_PARAMETER = "cluster.parameter";

    /**
     * Differs from CLUSTER_PARAMETER only by its log-service prefix, so the two parameter sets get
     * separate namespaces.
     */
    public static final String LOG_SERVICE_CLUSTER_PARAMETER = "log-service.cluster.parameter";

    /**
     * Hidden parameters use their own namespace rather than sharing cluster.parameter.
     */
    public static final String CLUSTER_HIDDEN_PARAMETER = "cluster.hidden-parameter";

    public static final String TENANT_RESOURCE_POOL = "tenant.resource-pool";

    public static final String TENANT_UNIT = "tenant.unit";

    public static final String CLUSTER_RESOURCE_STAT = "cluster.resource.stat";

    public static final String CLUSTER_SERVER_RESOURCE_STAT = "cluster.server.resource.stat";

    public static final String CLUSTER_RESOURCE_TENANT_ASSIGNED = "cluster.resource.tenant.assigned";

    public static final String CLUSTER_CHARSET = "cluster.charset";

    public static final String CLUSTER_DATA_BACKUP_TASK = "cluster.data-backup-task";

    public static final String CLUSTER_LOG_BACKUP_TASK = "cluster.log-backup-task";

    public static final String CLUSTER_TENANT_RESTORE_TASK = "cluster.tenant-restore-task";

    public static final String CLUSTER_UNIT = "cluster.unit";

    public static final String CLUSTER_CONFIG_URL = "cluster.config.url";

    public static final String CLUSTER_PERFORMANCE_STAT = "cluster.performance.stat";

    public static final String CLUSTER_TRANSPORT_INFO = "cluster.transport.info";

    public static final String CLUSTER_SYNC_STATUS = "cluster.sync.status";

    public static final String CLUSTER_STANDBY_SYNC_STATUS = "cluster.standby.sync.status";

    /**
     * Not the same string as CLUSTER_RESOURCE_STAT: the segment order is reversed and this one
     * ends in stats, so the two name separate namespaces.
     */
    public static final String RESOURCE_CLUSTER_STATS = "resource.cluster.stats";
}
