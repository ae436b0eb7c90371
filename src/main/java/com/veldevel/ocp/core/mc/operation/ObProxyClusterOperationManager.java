/*
 * Reads obproxy cluster, server and link rows from the metadb through an OcpMetadbConnectTemplate,
 * and writes the cluster status column. A hand-written row mapper builds cluster rows and also
 * fills a VPC entity from the joined compute_vpc row, while server rows use BeanPropertyRowMapper.
 * The two cluster lookups then run one extra server query per cluster, point each loaded server
 * back at its cluster and store the servers as a set on that cluster. Status writes come either
 * from an ObproxyClusterLockStatus constant or from the fixed strings "LOCK" and "UNLOCK".
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.constant.obproxy.ObproxyClusterLockStatus;
import com.veldevel.ocp.core.constant.obproxy.ObproxyWorkMode;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObLinkEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyClusterEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;

import java.util.HashSet;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

public class ObProxyClusterOperationManager {

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * Inner join with compute_vpc, so a cluster whose vpc_id has no compute_vpc row is not
     * returned; the vpc_id and vpc_name aliases are what the cluster row mapper reads.
     */
    private static final String SELECT_OBPROXY_CLUSTER_BY_ID =
            "SELECT oc.id, oc.name, oc.creator_id, oc.status, oc.address, oc.port, oc.sql_port, oc.exporter_port, "
                    + "oc.run_path, oc.run_user, oc.install_path, oc.work_mode, oc.parameter_version, "
                    + "cv.id as vpc_id, cv.name AS vpc_name, oc.min_version, oc.max_version "
                    + "FROM obproxy_cluster oc, compute_vpc cv WHERE oc.vpc_id = cv.id AND oc.id = ?";

    /**
     * Reaches clusters through the ob_cluster_obproxy link table; the placeholders take the OB
     * cluster name first and its id second, the order listRelatedObProxyCluster passes them.
     */
    private static final String SELECT_OBPROXY_CLUSTER_BY_OB_CLUSTER_ID_AND_NAME =
            "SELECT oc.id, oc.name, oc.creator_id, oc.status, oc.address, oc.port, oc.sql_port, "
                    + "oc.exporter_port, oc.run_path, oc.run_user, oc.install_path, "
                    + "oc.work_mode, oc.parameter_version, cv.id as vpc_id, cv.name AS vpc_name, "
                    + "oc.min_version, oc.max_version "
                    + "FROM ob_cluster_obproxy oco, obproxy_cluster oc, compute_vpc cv "
                    + "WHERE oco.obproxy_cluster_id = oc.id AND oc.vpc_id = cv.id "
                    + "AND oco.ob_cluster_name = ? AND oco.ob_cluster_id = ?";

    /**
     * Selects no obproxy_id column, unlike SELECT_ALL_OBPROXY_SERVER; the two cluster lookups set
     * the cluster link on these rows afterwards.
     */
    private static final String SELECT_OBPROXY_SERVER_BY_OB_CLUSTER_ID =
            "select id, host_id, ip, sql_port, version, operate_status, status from obproxy_server "
                    + "where obproxy_cluster_id = ?";

    private static final String SELECT_ALL_OBPROXY_SERVER =
            "select id, obproxy_id, host_id, ip, sql_port, version, operate_status, status from obproxy_server";

    private static final String SELECT_OB_LINKS_BY_OB_PROXY_CLUSTER_ID =
            "SELECT id, obproxy_cluster_id, ob_cluster_name, ob_cluster_id, username "
                    + "FROM ob_cluster_obproxy WHERE obproxy_cluster_id = ?";

    /**
     * Shared by the three status writers; the value written here is read back in
     * obProxyClusterRowMapper with ObproxyClusterLockStatus.valueOf, so it has to equal a constant
     * name of that enum exactly.
     */
    private static final String UPDATE_OBPROXY_CLUSTER_LOCK_STATUS =
            "UPDATE obproxy_cluster SET status = ? WHERE id = ?";

    public ObProxyClusterOperationManager(OcpMetadbConnectTemplate ocpMetadbConnectTemplate) {
        this.connectTemplate = ocpMetadbConnectTemplate;
    }

    /**
     * Builds its own template from connection properties instead of sharing one supplied by the
     * caller.
     */
    public ObProxyClusterOperationManager(OcpMetadbConnectProperties ocpMetadbConnectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(ocpMetadbConnectProperties);
    }

    /**
     * Loads the clusters linked to one OB cluster, then issues one server query per cluster; with
     * three linked clusters that is four queries in total.
     */
    public List<ObproxyClusterEntity> listRelatedObProxyCluster(String obClusterName, Long obClusterId) {
        List<ObproxyClusterEntity> obproxyClusters =
                connectTemplate.query(SELECT_OBPROXY_CLUSTER_BY_OB_CLUSTER_ID_AND_NAME,
                        new Object[] {obClusterName, obClusterId}, obProxyClusterRowMapper());

        for (ObproxyClusterEntity obproxyCluster : obproxyClusters) {
            List<ObproxyServerEntity> obproxyServerEntities =
                    listObproxyServerListByClusterId(obproxyCluster.getId());
            // Gives each server a back-reference to its owning cluster before the list is copied
            // into a HashSet on that cluster.
            obproxyServerEntities.forEach(server -> server.setCluster(obproxyCluster));
            obproxyCluster.setServers(new HashSet<>(obproxyServerEntities));
        }

        return obproxyClusters;
    }

    /**
     * Same assembly as listRelatedObProxyCluster but for a single cluster chosen by its own id,
     * with the servers loaded by the id read back from the row.
     */
    public ObproxyClusterEntity getObProxyClusterByObProxyClusterId(Long obproxyClusterId) {
        ObproxyClusterEntity cluster = connectTemplate.queryForObject(SELECT_OBPROXY_CLUSTER_BY_ID,
                new Object[] {obproxyClusterId}, obProxyClusterRowMapper());
        List<ObproxyServerEntity> obproxyServerEntities =
                listObproxyServerListByClusterId(cluster.getId());
        obproxyServerEntities.forEach(server -> server.setCluster(cluster));
        cluster.setServers(new HashSet<>(obproxyServerEntities));
        return cluster;
    }

    public List<ObLinkEntity> listObLinksByObProxyClusterId(Long obproxyClusterId) {
        return connectTemplate.query(SELECT_OB_LINKS_BY_OB_PROXY_CLUSTER_ID,
                new Object[] {obproxyClusterId}, obLinkRowMapper());
    }

    /**
     * BeanPropertyRowMapper matches columns to properties by name, e.g. sql_port to sqlPort and
     * operate_status to operateStatus; the cluster back-reference is not set here.
     */
    public List<ObproxyServerEntity> listObproxyServerListByClusterId(Long obproxyClusterId) {
        return connectTemplate.query(SELECT_OBPROXY_SERVER_BY_OB_CLUSTER_ID,
                new Object[] {obproxyClusterId},
                new BeanPropertyRowMapper<>(ObproxyServerEntity.class));
    }

    /**
     * Stores the enum constant name, so any ObproxyClusterLockStatus value round-trips through the
     * row mapper.
     */
    public void updateObProxyClusterLockStatus(Long obproxyClusterId, ObproxyClusterLockStatus lockStatus) {
        connectTemplate.update(UPDATE_OBPROXY_CLUSTER_LOCK_STATUS, lockStatus.name(), obproxyClusterId);
    }

    /**
     * Writes the literal "LOCK", which the row mapper later resolves with
     * ObproxyClusterLockStatus.valueOf, as it does "UNLOCK" below.
     */
    public void lockObProxyCluster(Long obproxyClusterId) {
        connectTemplate.update(UPDATE_OBPROXY_CLUSTER_LOCK_STATUS, "LOCK", obproxyClusterId);
    }

    public void unlockObProxyCluster(Long obproxyClusterId) {
        connectTemplate.update(UPDATE_OBPROXY_CLUSTER_LOCK_STATUS, "UNLOCK", obproxyClusterId);
    }

    public List<ObproxyServerEntity> listAllObproxyServer() {
        return connectTemplate.query(SELECT_ALL_OBPROXY_SERVER,
                new BeanPropertyRowMapper<>(ObproxyServerEntity.class));
    }

    /**
     * Static because it uses no instance state; both cluster queries share it, so each column it
     * reads must appear in both SELECT lists.
     */
    private static RowMapper<ObproxyClusterEntity> obProxyClusterRowMapper() {
        return (rs, rowNum) -> {
            ObproxyClusterEntity clusterEntity = new ObproxyClusterEntity();
            clusterEntity.setId(rs.getLong("id"));
            clusterEntity.setName(rs.getString("name"));
            clusterEntity.setCreatorId(rs.getLong("creator_id"));
            clusterEntity.setAddress(rs.getString("address"));
            clusterEntity.setPort(rs.getInt("port"));
            clusterEntity.setExporterPort(rs.getInt("exporter_port"));
            clusterEntity.setSqlPort(rs.getInt("sql_port"));
            clusterEntity.setRunUser(rs.getString("run_user"));
            clusterEntity.setRunPath(rs.getString("run_path"));
            clusterEntity.setInstallPath(rs.getString("install_path"));
            // Enum.valueOf needs the stored text of work_mode and status to equal a constant name
            // exactly, otherwise it throws IllegalArgumentException and the whole query fails.
            clusterEntity.setWorkMode(ObproxyWorkMode.valueOf(rs.getString("work_mode")));
            clusterEntity.setParameterVersion(rs.getLong("parameter_version"));
            clusterEntity.setStatus(ObproxyClusterLockStatus.valueOf(rs.getString("status")));
            clusterEntity.setMinVersion(rs.getString("min_version"));
            clusterEntity.setMaxVersion(rs.getString("max_version"));
            // The VPC is built only from the joined vpc_id and vpc_name columns; its other fields
            // stay at their defaults.
            VpcEntity vpcEntity = new VpcEntity();
            vpcEntity.setId(rs.getLong("vpc_id"));
            vpcEntity.setName(rs.getString("vpc_name"));
            clusterEntity.setVpc(vpcEntity);
            return clusterEntity;
        };
    }

    /**
     * Used only by listObLinksByObProxyClusterId; getLong returns 0 for SQL NULL, so a missing
     * ob_cluster_id maps to 0 rather than null.
     */
    private RowMapper<ObLinkEntity> obLinkRowMapper() {
        return (rs, rowNum) -> {
            ObLinkEntity obLink = new ObLinkEntity();
            obLink.setId(rs.getLong("id"));
            obLink.setObClusterId(rs.getLong("ob_cluster_id"));
            obLink.setObClusterName(rs.getString("ob_cluster_name"));
            obLink.setUsername(rs.getString("username"));

            // Only the id of the linked obproxy cluster is populated
            ObproxyClusterEntity obproxyClusterEntity = new ObproxyClusterEntity();
            obproxyClusterEntity.setId(rs.getLong("obproxy_cluster_id"));
            obLink.setObproxyCluster(obproxyClusterEntity);
            return obLink;
        };
    }

}
