/*
 * Runs two read-only metadb queries through an OcpMetadbConnectTemplate: the servers of a cluster
 * picked by name and ob_cluster_id, and the version string of a cluster's servers.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.model.McObServer;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class ObServerOperationManager {

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * Filters on ob_cluster.name and ob_cluster.ob_cluster_id, but joins ob_server on the
     * ob_cluster row id.
     */
    private static final String SELECT_ALL_OBSERVERS = "select os.host_id , os.ip, os.port, os.sql_port "
            + "from ob_server as os, ob_cluster as oc "
            + "where os.cluster_id = oc.id and oc.name = ? and oc.ob_cluster_id = ?";

    private static final String SELECT_OB_FULL_VERSION =
            "select version from ob_server where cluster_id = ?";

    public ObServerOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    public ObServerOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    public List<McObServer> getObServersByClusterNameAndObClusterId(String clusterName, Long obClusterId) {
        return connectTemplate.query(SELECT_ALL_OBSERVERS, new Object[] {clusterName, obClusterId},
                new BeanPropertyRowMapper<>(McObServer.class));
    }

    /**
     * With no ORDER BY, the version returned is that of whichever server row the database lists
     * first.
     */
    public String getObFullVersionByServer(Long clusterId) {
        List<String> result = connectTemplate.queryForList(SELECT_OB_FULL_VERSION, new Object[] {clusterId},
                String.class);
        // Throws IllegalArgumentException when the cluster has no server rows, so get(0) below is
        // never reached on an empty list.
        Validate.isTrue(CollectionUtils.isNotEmpty(result), "Ob cluster should have at least one server.");
        return result.get(0);
    }

}
