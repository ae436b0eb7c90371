/*
 * Reads cluster, tenant and proxy-cluster information from the multi-cluster metadb and writes one
 * field back. Each read builds a fresh operation manager around the template returned by
 * connectTemplatePreferLeader, so it uses whatever that static lookup returns at call time. The
 * single write, updateObClusterRootServer, goes instead through the manager from
 * getLeaderMcObClusterOperationManager. The class holds no state of its own, so its calls need no
 * particular order.
 */
package com.veldevel.ocp.core.configurl.dao;

import com.veldevel.ocp.core.configurl.model.ObClusterInfo;
import com.veldevel.ocp.core.configurl.model.ObTenantInfo;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.management.OcpMultiClusterManagementManagers;
import com.veldevel.ocp.core.mc.operation.McObClusterOperationManager;
import com.veldevel.ocp.core.mc.operation.McObProxyClusterOperationManager;
import com.veldevel.ocp.core.mc.operation.McObTenantOperationManager;
import com.veldevel.ocp.core.mc.operation.OcpMultiClusterOperationManagers;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class McConfigServerRepo {

    /**
     * A manager is built per call rather than kept in a field, so nothing from an earlier call's
     * template carries over.
     */
    public List<ObClusterInfo> selectObClusterByName(final String name) {
        McObClusterOperationManager operationManager = new McObClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.selectObClusterByName(name);
    }

    /**
     * Matches on both the cluster name and the id and returns a single record rather than a list.
     */
    public ObClusterInfo selectObClusterByNameAndObClusterId(final String obClusterName, final Long obClusterId) {
        McObClusterOperationManager operationManager = new McObClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.selectObClusterByNameAndObClusterId(obClusterName, obClusterId);
    }

    public List<ObClusterInfo> selectObClusterByNameIn(final List<String> obClusterNameList) {
        McObClusterOperationManager operationManager = new McObClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.selectObClusterByNameIn(obClusterNameList);
    }

    public List<ObClusterInfo> selectAllObCluster() {
        McObClusterOperationManager operationManager = new McObClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.selectAllObCluster();
    }

    /**
     * Unlike the reads, this uses the leader manager rather than one built on
     * connectTemplatePreferLeader, and passes name, id, type and the new rootserver JSON to
     * updateRootserverJson.
     */
    public void updateObClusterRootServer(final String clusterName,
                                          final Long clusterId,
                                          final String clusterType,
                                          final String rootserverJson) {
        McObClusterOperationManager operationManager =
                OcpMultiClusterOperationManagers.getLeaderMcObClusterOperationManager();
        operationManager.updateRootserverJson(clusterName, clusterId, clusterType, rootserverJson);
    }

    public List<ObTenantInfo> selectObTenantByClusterNameAndObClusterId(final String obClusterName,
                                                                        final Long obClusterId) {
        McObTenantOperationManager operationManager = new McObTenantOperationManager(connectTemplatePreferLeader());
        return operationManager.selectByClusterNameAndObClusterId(obClusterName, obClusterId);
    }

    public List<ObTenantInfo> selectAllObTenantInfo() {
        McObTenantOperationManager operationManager = new McObTenantOperationManager(connectTemplatePreferLeader());
        return operationManager.selectAllObTenantInfo();
    }

    /**
     * Returns only the names of proxy clusters linked to the given cluster, not their full
     * records.
     */
    public List<String> selectObProxyNameByLinkedObCluster(final String obClusterName) {
        McObProxyClusterOperationManager operationManager =
                new McObProxyClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.selectNamesByLinkedObCluster(obClusterName);
    }

    /**
     * Existence check by proxy cluster name, built on the same prefer-leader template as the other
     * reads.
     */
    public boolean obproxyClusterExists(String obproxyClusterName) {
        McObProxyClusterOperationManager operationManager =
                new McObProxyClusterOperationManager(connectTemplatePreferLeader());
        return operationManager.mcObProxyClusterExists(obproxyClusterName);
    }


    /**
     * Single source of the template used by every read; the static lookup runs again on each call.
     */
    private OcpMetadbConnectTemplate connectTemplatePreferLeader() {
        return OcpMultiClusterManagementManagers.connectTemplatePreferLeader();
    }
}
