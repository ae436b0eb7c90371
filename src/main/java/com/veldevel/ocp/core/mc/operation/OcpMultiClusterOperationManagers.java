/*
 * Hands out operation managers that each work against one OCP cluster's metadb, built fresh on
 * every call from that cluster's connection properties. Callers choose the cluster in one of three
 * ways. They can pass an OcpCluster, pass an id that is resolved through the OcpClusterManager
 * bean, or ask for the leader cluster. The leader-only factories fail when no leader is known. The
 * prefer-leader and try variants go through connectTemplatePreferLeader, which falls back to the
 * current local cluster. No state is kept between calls.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.util.BeanUtils;
import com.veldevel.ocp.core.util.ExceptionUtils;

import lombok.extern.slf4j.Slf4j;

/**
 * Static factory holder with no fields; the logger is used only by the leader fallback in
 * connectTemplatePreferLeader.
 */
@Slf4j
public final class OcpMultiClusterOperationManagers {

    /**
     * Rejects a cluster whose connectable() reports false, raising the metadb-connect-failed error
     * with the cluster id; of the factories here only the software package one runs this check
     * before building its manager.
     */
    private static void checkOcpClusterConnectable(OcpCluster ocpCluster) {
        if (!ocpCluster.connectable()) {
            throw new UnexpectedException(ErrorCodes.MC_OCP_CLUSTER_META_CONNECT_FAILED, ocpCluster.getId());
        }
    }

    public static McObClusterOperationManager getMcObClusterOperationManager(OcpCluster ocpCluster) {
        // No null or connectivity check: the manager is built straight from the cluster's connect
        // properties.
        return new McObClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static McObClusterOperationManager getLeaderMcObClusterOperationManager() {
        // The cluster manager is looked up from the bean context on each call rather than held,
        // which keeps this class fully static.
        OcpClusterManager manager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster leaderOcpCluster = manager.getLeaderOcpCluster();
        // A missing leader is reported as a not-found error; the assert after it only runs when
        // JVM assertions are enabled.
        ExceptionUtils.notFound(leaderOcpCluster != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);
        assert leaderOcpCluster != null;
        return new McObClusterOperationManager(leaderOcpCluster.getConnectProperties());
    }

    public static McObClusterOperationManager tryGetMcObClusterOperationManager() {
        // Unlike the leader variant this does not fail without a leader; it uses whichever
        // template connectTemplatePreferLeader can build, which may point at the local cluster.
        return new McObClusterOperationManager(connectTemplatePreferLeader());
    }

    public static McObTenantOperationManager getMcObTenantOperationManager(OcpCluster ocpCluster) {
        return new McObTenantOperationManager(ocpCluster.getConnectProperties());
    }

    public static McObTenantOperationManager tryGetMcObTenantOperationManager() {
        // Same fallback behaviour as getMcObTenantOperationManagerPreferLeader; both delegate to
        // connectTemplatePreferLeader.
        return new McObTenantOperationManager(connectTemplatePreferLeader());
    }

    public static McObTenantOperationManager getLeaderMcObTenantOperationManager() {
        OcpClusterManager manager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster leaderOcpCluster = manager.getLeaderOcpCluster();
        ExceptionUtils.notFound(leaderOcpCluster != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);
        assert leaderOcpCluster != null;
        return new McObTenantOperationManager(leaderOcpCluster.getConnectProperties());
    }

    public static McObTenantOperationManager getMcObTenantOperationManagerPreferLeader() {
        return new McObTenantOperationManager(connectTemplatePreferLeader());
    }

    public static McSequenceOperationManager getMcSequenceOperationManager(OcpCluster ocpCluster) {
        return new McSequenceOperationManager(ocpCluster.getConnectProperties());
    }

    // single cluster

    public static ObClusterOperationManager getObClusterOperationManager(OcpCluster ocpCluster) {
        // Works from the given cluster object with no lookup or null check.
        return new ObClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObClusterOperationManager getObClusterOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        // An unknown id is rejected with a common not-found error naming the OcpCluster type and
        // the id before any properties are read.
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        return new ObClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObProxyClusterOperationManager getObProxyClusterOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        return new ObProxyClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObProxyClusterOperationManager getObProxyClusterOperationManager(OcpCluster ocpCluster) {
        // A null cluster is reported as not found, with the literal "null" passed as the
        // identifier in the error.
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, "null");
        return new ObProxyClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObServerOperationManager getObServerOperationManager(OcpCluster ocpCluster) {
        return new ObServerOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObServerOperationManager getObServerOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        // Resolves the id, then reuses the OcpCluster overload so both paths build the manager the
        // same way.
        return getObServerOperationManager(ocpCluster);
    }

    public static IamOperationManager getIamOperationManager(OcpCluster ocpCluster) {
        return new IamOperationManager(ocpCluster.getConnectProperties());
    }

    public static IamOperationManager getIamOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        return new IamOperationManager(ocpCluster.getConnectProperties());
    }

    public static SoftwarePackageManager getSoftwarePackageManager(OcpCluster ocpCluster) {
        checkOcpClusterConnectable(ocpCluster);
        return new SoftwarePackageManager(ocpCluster.getConnectProperties());
    }

    public static ObTenantOperationManager getObTenantOperationManager(OcpCluster ocpCluster) {
        return new ObTenantOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObTenantOperationManager getObTenantOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        return new ObTenantOperationManager(ocpCluster.getConnectProperties());
    }

    public static ObBackupOperationManager getObBackupOperationManager(Long ocpClusterId) {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getOcpCluster(ocpClusterId);
        ExceptionUtils.require(ocpCluster != null, ErrorCodes.COMMON_NOT_FOUND, OcpCluster.class, ocpClusterId);
        return new ObBackupOperationManager(ocpCluster.getConnectProperties());
    }

    // multi cluster

    public static McObProxyClusterOperationManager getMcObProxyClusterOperationManager(OcpCluster ocpCluster) {
        return new McObProxyClusterOperationManager(ocpCluster.getConnectProperties());
    }

    public static McObProxyClusterOperationManager getLeaderMcObProxyClusterOperationManager() {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster leaderOcpCluster = ocpClusterManager.getLeaderOcpCluster();
        // Uses require rather than notFound for a missing leader, with the same leader-not-found
        // error code.
        ExceptionUtils.require(leaderOcpCluster != null, ErrorCodes.MC_OCP_CLUSTER_LEADER_NOT_FOUND);
        return new McObProxyClusterOperationManager(leaderOcpCluster.getConnectProperties());
    }

    public static McObProxyClusterOperationManager getMcObProxyClusterOperationManagerPreferLeader() {
        // Falls back to the local cluster when the leader is missing or its template cannot be
        // built.
        return new McObProxyClusterOperationManager(connectTemplatePreferLeader());
    }

    public static McObClusterOperationManager getMcObClusterOperationManagerPreferLeader() {
        return new McObClusterOperationManager(connectTemplatePreferLeader());
    }

    /**
     * Builds a metadb template on the leader cluster when one is known. If there is none, or
     * building on it throws anything, it logs a warning and builds on the cluster from
     * getCurrentOcpCluster instead. Only a failure of that second attempt reaches the caller.
     */
    private static OcpMetadbConnectTemplate connectTemplatePreferLeader() {
        OcpClusterManager ocpClusterManager = BeanUtils.getBean(OcpClusterManager.class);
        OcpCluster ocpCluster = ocpClusterManager.getLeaderOcpCluster();
        if (ocpCluster != null) {
            // Any Throwable here, not only exceptions, triggers the fallback.
            try {
                return new OcpMetadbConnectTemplate(ocpCluster.getConnectProperties());
            } catch (Throwable e) {
                log.warn("Failed to build connect template use leader ocp cluster, use local ocp cluster instead");
                ocpCluster = ocpClusterManager.getCurrentOcpCluster();
            }
        } else {
            log.warn("Leader ocp cluster is not found, use local ocp cluster instead");
            ocpCluster = ocpClusterManager.getCurrentOcpCluster();
        }
        // Reached only on the two fallback paths, since a successful leader build returns above.
        log.info("Use local ocp cluster instead leader ocp cluster to build connect template");
        return new OcpMetadbConnectTemplate(ocpCluster.getConnectProperties());
    }

}
