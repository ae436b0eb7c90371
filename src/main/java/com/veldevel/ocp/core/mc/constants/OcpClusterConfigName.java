/*
 * Holds the property key strings for cluster id, name and role, and for the multi-cluster
 * heartbeat and replication intervals and enable switch.
 */
package com.veldevel.ocp.core.mc.constants;

public class OcpClusterConfigName {

    public static final String OCP_CLUSTER_ID = "ocp.cluster.id";

    public static final String OCP_CLUSTER_NAME = "ocp.cluster.name";

    public static final String OCP_CLUSTER_ROLE = "ocp.cluster.role";

    public static final String HEARTBEAT_INTERVAL_SECONDS = "ocp.multi-cluster.heartbeat.interval.seconds";

    public static final String REPLICATION_INTERVAL_SECONDS = "ocp.multi-cluster.replication.interval.seconds";

    public static final String OCP_MULTI_CLUSTER_ENABLED = "ocp.multi-cluster.enabled";

    /**
     * Package-private constructor: code outside this package cannot create instances.
     */
    OcpClusterConfigName() {
    }
}
