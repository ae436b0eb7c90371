/*
 * Builds OcpClusterOperationManager instances, each over a fresh connect template: either against
 * a given cluster's metadb or, preferring the leader, by first reading the leader row from the
 * current cluster's metadb and connecting to the leader's metadb. When no leader row is found or
 * its template cannot be built, it falls back to the current cluster's own metadb.
 */
package com.veldevel.ocp.core.mc.management;

import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.util.BeanUtils;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class OcpMultiClusterManagementManagers {

    public static OcpClusterOperationManager getOcpClusterOperationManager(OcpCluster ocpCluster) {
        return new OcpClusterOperationManager(new OcpMetadbConnectTemplate(ocpCluster.getConnectProperties()));
    }

    public static OcpClusterOperationManager getOcpClusterOperationManagerPreferLeader() {
        return new OcpClusterOperationManager(connectTemplatePreferLeader());
    }

    /**
     * Each call reads the leader row anew; because Throwable is caught, any failure building the
     * leader template leads to the local fallback, while failures before that point propagate.
     */
    public static OcpMetadbConnectTemplate connectTemplatePreferLeader() {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster currentOcpCluster = ocpClusterManager.getCurrentOcpCluster();
        OcpClusterOperationManager ocpClusterOperationManager = getOcpClusterOperationManager(currentOcpCluster);
        OcpCluster ocpCluster = ocpClusterOperationManager.getLeaderOcpCluster();

        if (ocpCluster != null) {
            try {
                return new OcpMetadbConnectTemplate(ocpCluster.getConnectProperties());
            } catch (Throwable th) {
                log.warn("Failed to build connect template use leader ocp cluster, "
                        + "use local ocp cluster instead");
                ocpCluster = currentOcpCluster;
            }
        } else {
            log.warn("Leader ocp cluster is not found, use local ocp cluster instead");
            ocpCluster = currentOcpCluster;
        }
        // Reached only on the two fallback paths.
        log.info("Use local ocp cluster instead leader ocp cluster to build connect template");
        return new OcpMetadbConnectTemplate(ocpCluster.getConnectProperties());
    }
}
