package com.veldevel.ocp.core.mc.management;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.cache.RefreshOcpClusterCacheEvent;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.RegisterStatus;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.util.ExceptionUtils;

import jakarta.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

/**
 * Joins the local OCP cluster to the leader whose metadb the settings name: the local cluster's
 * row goes into the leader's mc_ocp_cluster, the leader's row into the local one, and the local
 * register status becomes REGISTERED. Runs once at startup; nothing is done for a leader, for a
 * cluster already registered, or without the leader's metadb. A failure is only logged.
 */
@Slf4j
public class OcpClusterRegistrar {

    private final OcpClusterManager ocpClusterManager;

    private final OcpMetadbConnectProperties leaderConnectProperties;

    public OcpClusterRegistrar(OcpClusterManager ocpClusterManager,
            OcpMetadbConnectProperties leaderConnectProperties) {
        this.ocpClusterManager = ocpClusterManager;
        this.leaderConnectProperties = leaderConnectProperties;
    }

    @PostConstruct
    public void register() {
        try {
            OcpCluster current = ocpClusterManager.getCurrentOcpCluster();
            if (leaderConnectProperties == null || OcpClusterRole.LEADER == current.getRole()
                    || RegisterStatus.REGISTERED == ocpClusterManager.getLocalOcpClusterStatus().getRegisterStatus()) {
                log.info("no need to register ocp cluster {} to leader", current.getId());
                return;
            }
            OcpClusterOperationManager leaderOperator = new OcpClusterOperationManager(leaderConnectProperties);
            OcpCluster leader = leaderOperator.getLeaderOcpCluster();
            ExceptionUtils.require(leader != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);

            log.info("register ocp cluster {} to leader ocp cluster {}", current.getId(), leader.getId());
            leaderOperator.deleteClusterById(current.getId());
            leaderOperator.saveOcpCluster(current);
            OcpClusterOperationManager localOperator =
                    OcpMultiClusterManagementManagers.getOcpClusterOperationManager(current);
            localOperator.deleteClusterById(leader.getId());
            localOperator.saveOcpCluster(leader);
            ocpClusterManager.updateLocalOcpClusterRegisterStatus(RegisterStatus.REGISTERED);
            ocpClusterManager.onRefreshOcpClusterCacheEvent(new RefreshOcpClusterCacheEvent());
        } catch (Exception e) {
            log.warn("register ocp cluster to leader got exception:", e);
        }
    }
}
