/*
 * Reads and updates OceanBase cluster metadata in the metadb over plain SQL, turning ob_cluster,
 * ob_zone, ob_server and ob_tenant rows into entity and overview objects. Full entity loading
 * builds a linked graph in a fixed order. The cluster row comes first, then its zones, then each
 * zone's servers (queried by cluster id and zone name), and then the tenants. Child entities keep
 * back-references to their parents. Overview methods each run one flat query and build no graph.
 * All timestamps go through one shared converter that uses the JVM default zone, and two update
 * methods overwrite status columns by cluster row id.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.common.time.OffsetDateTimeConverter;
import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterMode;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.constant.ob.cluster.ObServerStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObSyncStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObZoneInnerStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObZoneStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantStatus;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerOverview;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview;
import com.veldevel.ocp.core.util.jpa.StringMapConverter;
import com.veldevel.ocp.obsdk.operator.cluster.model.ObServerInnerStatus;
import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stateless apart from the connect template, so each call goes straight to the metadb and nothing
 * is cached between calls.
 */
@Slf4j
public class ObClusterOperationManager {
    /**
     * Every query and update in this class runs through this template, whether it was passed in or
     * built from connection properties.
     */
    private final OcpMetadbConnectTemplate connectTemplate;


    /**
     * Matches on the cluster name plus the OceanBase-side ob_cluster_id, not on the metadb row id
     * used by the other queries.
     */
    private static final String SELECT_OB_CLUSTER_STATUS =
        "select status from ob_cluster where name = ? and ob_cluster_id = ?";

    /**
     * Inner join with compute_vpc, so a cluster whose vpc_id has no matching compute_vpc row
     * yields no row, and getObClusterEntity then returns empty. The cluster name is aliased to
     * cluster_name because both tables have a name column.
     */
    private static final String SELECT_OB_CLUSTER_BY_ID =
            "select ob_cluster.id, ob_cluster.create_time, ob_cluster.update_time, creator, vpc_id, compute_vpc.name as vpc_name, " +
                    "ob_cluster.name as cluster_name, ob_version, ob_cluster_id, type, rootserver_json, " +
                    "rootserver_update_time, status, sync_status, compaction_status, startup_parameters, attributes_json, start_time, stop_time, group_id, " +
                    "snapshot_id, certificate_group_id, cluster_mode from ob_cluster, compute_vpc where compute_vpc.id = ob_cluster.vpc_id and ob_cluster.id = ?";

    /**
     * Zones of one cluster by its row id; servers are attached afterwards by a separate query per
     * zone.
     */
    private static final String SELECT_OB_ZONE_BY_CLUSTER_ID =
            "select id, create_time, update_time, creator, name, architecture, cluster_id, " +
            "idc_id, status, inner_status, " +
            " compaction_status, start_time, stop_time from ob_zone where cluster_id = ?";

    /**
     * Servers are linked to zones by zone name within a cluster, not by a zone id, so both
     * parameters are required.
     */
    private static final String SELECT_OB_SERVER_BY_CLUSTER_ID_AND_ZONE_NAME =
            "select id, create_time, update_time, creator, ip, port, sql_port, run_user, " +
                    "run_path, version, cluster_id, host_id, zone_name, " +
                    " is_with_rootserver, status, inner_status, start_time, stop_time from ob_server where cluster_id = ? and zone_name = ?";

    /**
     * Tenants are selected by cluster row id only; the cluster back-reference is set in Java, not
     * from this row.
     */
    private static final String SELECT_OB_TENANT_BY_CLUSTER_ID =
            "select id, create_time, update_time, creator, ob_tenant_id, name, mode, cluster_id, status, is_locked, " +
                    " is_read_only, primary_zone, zone_list, locality, description from ob_tenant where cluster_id = ?";

    /**
     * The first placeholder feeds the tenant_count subquery and the second selects the cluster, so
     * callers must bind the cluster id twice in that order.
     */
    private static final String SELECT_OB_CLUSTER_VIEW = "select id, name, ob_cluster_id, type, status, sync_status, " +
            "rootserver_json, creator, ob_version, load_type, (select count(1) from " +
            " ob_tenant where cluster_id = ?) as tenant_count, create_time, cluster_mode from ob_cluster where id = ?";

    private static final String SELECT_OB_ZONE_VIEW = "select id, name, architecture, idc_id, status, inner_status " +
            "from ob_zone where cluster_id = ?";

    private static final String SELECT_OB_SERVER_VIEW = "select id, ip, port, sql_port, install_path, run_path, " +
            "run_user, version, zone_name, status, inner_status from ob_server where cluster_id = ?";

    private static final String GET_META_CLUSTER_NAME = "select value from config_properties where `key` = " +
            "'ocp.meta.cluster.name'";

    /**
     * Named parameter :ids is expanded from a collection. This query has no tenant_count column,
     * so overviews built from it do not get a tenant count from the row.
     */
    private static final String BATCH_SELECT_OB_CLUSTER_VIEW =
            "select id, name, ob_cluster_id, type, status, sync_status, rootserver_json, " +
            "creator, ob_version, load_type, create_time, cluster_mode from ob_cluster where id in (:ids)";

    /**
     * Shared by every row mapper; SQL timestamps are interpreted in the JVM's default time zone.
     */
    private static final OffsetDateTimeConverter DATE_TIME_CONVERTER =
        new OffsetDateTimeConverter(ZoneId.systemDefault());

    public ObClusterOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Builds its own template from connection properties instead of sharing one.
     */
    public ObClusterOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * Converts the raw status string with ObClusterStatus.fromValue; the lookup needs both the
     * name and the OceanBase cluster id to match.
     */
    public ObClusterStatus getObClusterStatus(String clusterName, Long obClusterId) {
        return ObClusterStatus.fromValue(
                connectTemplate.queryForObject(SELECT_OB_CLUSTER_STATUS, new Object[] {clusterName, obClusterId},
                        String.class));
    }

    /**
     * DataAccessUtils.singleResult gives null for no row, which becomes an empty Optional, and
     * throws if more than one row comes back. Zones must be loaded and set before servers, because
     * the server list is the flattened union of each zone's servers.
     */
    public Optional<ObClusterEntity> getObClusterEntity(Long clusterId) {
        List<ObClusterEntity> resList = connectTemplate.query(SELECT_OB_CLUSTER_BY_ID, new Object[] {clusterId},
                (rs, rowNum) -> clusterEntityMapRow(rs));
        return Optional.ofNullable(DataAccessUtils.singleResult(resList)).map(cluster -> {
            List<ObZoneEntity> zoneEntities = listObZoneEntity(cluster);
            cluster.setZones(zoneEntities);
            List<ObServerEntity> serverEntities =
                    zoneEntities.stream().flatMap(zone -> zone.getServers().stream()).collect(Collectors.toList());
            cluster.setServers(serverEntities);
            List<ObTenantEntity> tenantEntities = listObTenantEntity(cluster);
            cluster.setTenants(tenantEntities);
            return cluster;
        });
    }

    /**
     * Loads the whole cluster graph first, then queries tenants again for that cluster. It returns
     * an empty list when the cluster id matches no row.
     */
    public List<ObTenantEntity> listObTenantEntity(Long clusterId) {
        return getObClusterEntity(clusterId)
                .map(this::listObTenantEntity)
                .orElse(Collections.emptyList());
    }

    /**
     * Each tenant gets the given cluster as its back-reference; the cluster's own tenant list is
     * not changed here.
     */
    public List<ObTenantEntity> listObTenantEntity(ObClusterEntity clusterEntity) {
        return connectTemplate.query(SELECT_OB_TENANT_BY_CLUSTER_ID,
                new Object[] {clusterEntity.getId()}, (rs, rowNum) -> tenantEntityMapRow(rs, clusterEntity));
    }

    /**
     * Empty list when the cluster is not found; otherwise zones are queried again for the loaded
     * cluster, each with its servers attached.
     */
    public List<ObZoneEntity> listObZoneEntity(Long clusterId) {
        return getObClusterEntity(clusterId)
                .map(this::listObZoneEntity)
                .orElse(Collections.emptyList());
    }

    /**
     * peek attaches servers to each zone as the stream is collected, which runs one server query
     * per zone. Zones must already carry the cluster reference, because listObServerEntity reads
     * the cluster id from it.
     */
    private List<ObZoneEntity> listObZoneEntity(ObClusterEntity clusterEntity) {
        List<ObZoneEntity> resList = connectTemplate.query(SELECT_OB_ZONE_BY_CLUSTER_ID,
                new Object[] {clusterEntity.getId()}, (rs, rowNum) -> zoneEntityMapRow(rs, clusterEntity));
        return resList.stream().peek(t -> {
            List<ObServerEntity> serverEntities = listObServerEntity(t);
            t.setServers(serverEntities);
        }).collect(Collectors.toList());
    }

    /**
     * Same result as the cluster's flattened server list: zones are reloaded and their servers
     * concatenated in zone order.
     */
    public List<ObServerEntity> listObServerEntity(Long clusterId) {
        Optional<ObClusterEntity> optional = getObClusterEntity(clusterId);
        if (optional.isPresent()) {
            List<ObZoneEntity> zoneEntities = listObZoneEntity(optional.get());
            return zoneEntities.stream()
                    .flatMap(t -> t.getServers().stream())
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Depends on zoneEntity.getCluster() being set, which zoneEntityMapRow(rs, clusterEntity)
     * ensures for zones built in this class.
     */
    private List<ObServerEntity> listObServerEntity(ObZoneEntity zoneEntity) {
        return connectTemplate.query(SELECT_OB_SERVER_BY_CLUSTER_ID_AND_ZONE_NAME,
                new Object[] {zoneEntity.getCluster().getId(), zoneEntity.getName()},
                (rs, rowNum) -> serverEntityMapRow(rs, zoneEntity));
    }

    /**
     * Binds clusterId twice to satisfy both placeholders of SELECT_OB_CLUSTER_VIEW. The Optional
     * is empty when no row matches, and more than one row throws.
     */
    public Optional<ObClusterOverview> getObClusterOverview(Long clusterId) {
        List<ObClusterOverview> resList = connectTemplate.query(SELECT_OB_CLUSTER_VIEW,
            new Object[] {clusterId, clusterId}, (rs, rowNum) -> clusterOverviewMapRow(rs));
        return Optional.ofNullable(DataAccessUtils.singleResult(resList));
    }

    /**
     * Flat query with no check that the cluster exists; an unknown id gives an empty list.
     */
    public List<ObZoneOverview> listObZoneOverviews(Long clusterId) {
        return connectTemplate.query(SELECT_OB_ZONE_VIEW, new Object[] {clusterId},
            (rs, rowNum) -> zoneOverviewMapRow(rs));
    }

    /**
     * Returns every server of the cluster across all zones, carrying zone_name as text instead of
     * a zone link.
     */
    public List<ObServerOverview> listObServerOverviews(Long clusterId) {
        return connectTemplate.query(SELECT_OB_SERVER_VIEW, new Object[] {clusterId},
            (rs, rowNum) -> serverOverviewMapRow(rs));
    }

    /**
     * Columns are mapped to ObClusterOverview properties by name through BeanPropertyRowMapper,
     * not by the hand-written mapper used for single-cluster overviews.
     */
    public List<ObClusterOverview> getObClusterOverviewInClusterIds(Collection<Long> clusterIds) {
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("ids", clusterIds);
        return connectTemplate.namedQuery(BATCH_SELECT_OB_CLUSTER_VIEW, parameters,
                new BeanPropertyRowMapper<>(ObClusterOverview.class));
    }

    /**
     * Reads the meta cluster name from the config_properties key-value table.
     */
    public String getMetaClusterName() {
        return connectTemplate.queryForObject(GET_META_CLUSTER_NAME, String.class);
    }

    /**
     * Maps one joined cluster/VPC row without zones, servers or tenants; getObClusterEntity fills
     * those in afterwards.
     */
    private ObClusterEntity clusterEntityMapRow(ResultSet rs) throws SQLException {
        ObClusterEntity entity = new ObClusterEntity();
        entity.setId(rs.getLong("id"));
        Timestamp createTime = rs.getTimestamp("create_time");
        entity.setCreateTime(DATE_TIME_CONVERTER.fromTimestamp(createTime));
        Timestamp updateTime = rs.getTimestamp("update_time");
        entity.setUpdateTime(DATE_TIME_CONVERTER.fromTimestamp(updateTime));
        entity.setCreator(rs.getString("creator"));
        entity.setName(rs.getString("cluster_name"));
        entity.setObVersion(rs.getString("ob_version"));
        entity.setObClusterId(rs.getLong("ob_cluster_id"));
        entity.setClusterMode(ClusterMode.fromValue(rs.getString("cluster_mode")));
        entity.setType(ObClusterType.fromValue(rs.getString("type")));
        entity.setRootserverJson(rs.getString("rootserver_json"));
        Timestamp rootserverUpdateTime = rs.getTimestamp("rootserver_update_time");
        entity.setRootserverUpdateTime(DATE_TIME_CONVERTER.fromTimestamp(rootserverUpdateTime));
        entity.setStatus(ObClusterStatus.fromValue(rs.getString("status")));
        entity.setSyncStatus(ObSyncStatus.fromValue(rs.getString("sync_status")));
        entity.setCompactionStatus(ObCompactionStatus.fromValue(rs.getString("compaction_status")));
        String startupParametersStr = rs.getString("startup_parameters");
        // The startup_parameters column holds a serialized string map, which StringMapConverter
        // turns back into a Map.
        Map<String, String> startupParameters = new StringMapConverter().convertToEntityAttribute(startupParametersStr);
        entity.setStartupParameters(startupParameters);
        entity.setAttributesJson(rs.getString("attributes_json"));
        Timestamp startTime = rs.getTimestamp("start_time");
        entity.setStartTime(DATE_TIME_CONVERTER.fromTimestamp(startTime));
        Timestamp stopTime = rs.getTimestamp("stop_time");
        entity.setStopTime(DATE_TIME_CONVERTER.fromTimestamp(stopTime));
        // ResultSet.getLong returns 0 for SQL NULL, so a missing group_id or snapshot_id shows up
        // as 0.
        entity.setGroupId(rs.getLong("group_id"));
        entity.setSnapshotId(rs.getLong("snapshot_id"));
        // A NULL certificate_group_id also reads as 0. Only a non-zero id attaches a
        // CertificateGroupEntity stub that carries just that id; otherwise the certificate group
        // stays unset.
        long certificateGroupId = rs.getLong("certificate_group_id");
        if (certificateGroupId != 0) {
            entity.setCertificateGroup(CertificateGroupEntity.builder().id(certificateGroupId).build());
        }
        // The VPC is a partial entity holding only the id and the name taken from the join.
        VpcEntity vpcEntity = new VpcEntity();
        vpcEntity.setId(rs.getLong("vpc_id"));
        vpcEntity.setName(rs.getString("vpc_name"));
        entity.setVpc(vpcEntity);
        return entity;
    }

    /**
     * Sets the cluster back-reference that later server lookups and server entities rely on.
     */
    private ObZoneEntity zoneEntityMapRow(ResultSet rs, ObClusterEntity clusterEntity) throws SQLException {
        ObZoneEntity entity = zoneEntityMapRow(rs);
        entity.setCluster(clusterEntity);
        return entity;
    }

    /**
     * Builds a tenant from one row and links it to the given cluster instead of using the row's
     * cluster_id.
     */
    private ObTenantEntity tenantEntityMapRow(ResultSet rs, ObClusterEntity clusterEntity) throws SQLException {
        ObTenantEntity entity = new ObTenantEntity();
        entity.setObCluster(clusterEntity);
        entity.setId(rs.getLong("id"));
        Timestamp createTime = rs.getTimestamp("create_time");
        entity.setCreateTime(DATE_TIME_CONVERTER.fromTimestamp(createTime));
        Timestamp updateTime = rs.getTimestamp("update_time");
        entity.setUpdateTime(DATE_TIME_CONVERTER.fromTimestamp(updateTime));
        entity.setCreator(rs.getString("creator"));
        entity.setName(rs.getString("name"));
        entity.setObTenantId(rs.getLong("ob_tenant_id"));
        entity.setStatus(TenantStatus.fromValue(rs.getString("status")));
        // getBoolean yields false for SQL NULL, so tenants with NULL flags read as unlocked and
        // writable.
        entity.setLocked(rs.getBoolean("is_locked"));
        entity.setReadonly(rs.getBoolean("is_read_only"));
        entity.setPrimaryZone(rs.getString("primary_zone"));
        // The zone list is kept as the raw column string.
        entity.setZoneListStr(rs.getString("zone_list"));
        entity.setLocality(rs.getString("locality"));
        entity.setDescription(rs.getString("description"));
        return entity;
    }

    /**
     * Zone fields only; the cluster and servers are attached by the callers.
     */
    private ObZoneEntity zoneEntityMapRow(ResultSet rs) throws SQLException {
        ObZoneEntity entity = new ObZoneEntity();
        entity.setId(rs.getLong("id"));
        Timestamp createTime = rs.getTimestamp("create_time");
        entity.setCreateTime(DATE_TIME_CONVERTER.fromTimestamp(createTime));
        Timestamp updateTime = rs.getTimestamp("update_time");
        entity.setUpdateTime(DATE_TIME_CONVERTER.fromTimestamp(updateTime));
        entity.setCreator(rs.getString("creator"));
        entity.setName(rs.getString("name"));
        entity.setIdcId(rs.getLong("idc_id"));
        entity.setArchitecture(rs.getString("architecture"));
        entity.setStatus(ObZoneStatus.fromValue(rs.getString("status")));
        entity.setInnerStatus(ObZoneInnerStatus.fromValue(rs.getString("inner_status")));
        entity.setCompactionStatus(ObCompactionStatus.fromValue(rs.getString("compaction_status")));
        Timestamp startTime = rs.getTimestamp("start_time");
        entity.setStartTime(DATE_TIME_CONVERTER.fromTimestamp(startTime));
        Timestamp stopTime = rs.getTimestamp("stop_time");
        entity.setStopTime(DATE_TIME_CONVERTER.fromTimestamp(stopTime));
        return entity;
    }

    /**
     * The server takes its cluster from the zone, so zone and server always point to the same
     * cluster object.
     */
    private ObServerEntity serverEntityMapRow(ResultSet rs, ObZoneEntity zoneEntity) throws SQLException {
        ObServerEntity entity = serverEntityMapRow(rs);
        entity.setCluster(zoneEntity.getCluster());
        entity.setZone(zoneEntity);
        return entity;
    }

    /**
     * Maps the plain server columns; NULL port or host_id read as 0, and NULL is_with_rootserver
     * reads as false.
     */
    private ObServerEntity serverEntityMapRow(ResultSet rs) throws SQLException {
        ObServerEntity entity = new ObServerEntity();
        entity.setId(rs.getLong("id"));
        Timestamp createTime = rs.getTimestamp("create_time");
        entity.setCreateTime(DATE_TIME_CONVERTER.fromTimestamp(createTime));
        Timestamp updateTime = rs.getTimestamp("update_time");
        entity.setUpdateTime(DATE_TIME_CONVERTER.fromTimestamp(updateTime));
        entity.setCreator(rs.getString("creator"));
        entity.setIp(rs.getString("ip"));
        entity.setPort(rs.getInt("port"));
        entity.setSqlPort(rs.getInt("sql_port"));
        entity.setRunPath(rs.getString("run_path"));
        entity.setRunUser(rs.getString("run_user"));
        entity.setVersion(rs.getString("version"));
        entity.setHostId(rs.getLong("host_id"));
        entity.setWithRootserver(rs.getBoolean("is_with_rootserver"));
        entity.setStatus(ObServerStatus.fromValue(rs.getString("status")));
        entity.setInnerStatus(ObServerInnerStatus.fromValue(rs.getString("inner_status")));
        Timestamp startTime = rs.getTimestamp("start_time");
        entity.setStartTime(DATE_TIME_CONVERTER.fromTimestamp(startTime));
        Timestamp stopTime = rs.getTimestamp("stop_time");
        entity.setStopTime(DATE_TIME_CONVERTER.fromTimestamp(stopTime));
        return entity;
    }

    /**
     * Unlike the other enums, load_type is resolved through LoadType.fromScenario. tenant_count
     * comes from the subquery in SELECT_OB_CLUSTER_VIEW.
     */
    private ObClusterOverview clusterOverviewMapRow(ResultSet rs) throws SQLException {
        ObClusterOverview overview = new ObClusterOverview();
        overview.setId(rs.getLong("id"));
        overview.setName(rs.getString("name"));
        overview.setObClusterId(rs.getLong("ob_cluster_id"));
        overview.setType(ObClusterType.fromValue(rs.getString("type")));
        overview.setStatus(ObClusterStatus.fromValue(rs.getString("status")));
        overview.setSyncStatus(ObSyncStatus.fromValue(rs.getString("sync_status")));
        overview.setRootserverJson(rs.getString("rootserver_json"));
        overview.setCreator(rs.getString("creator"));
        overview.setObVersion(rs.getString("ob_version"));
        overview.setLoadType(LoadType.fromScenario(rs.getString("load_type")));
        overview.setTenantCount(rs.getLong("tenant_count"));
        Timestamp createTime = rs.getTimestamp("create_time");
        overview.setCreateTime(DATE_TIME_CONVERTER.fromTimestamp(createTime));
        overview.setClusterMode(ClusterMode.fromValue(rs.getString("cluster_mode")));
        return overview;
    }

    /**
     * Overview rows carry no create/update times or compaction status, only identity, placement
     * and status fields.
     */
    private ObZoneOverview zoneOverviewMapRow(ResultSet rs) throws SQLException {
        ObZoneOverview overview = new ObZoneOverview();
        overview.setId(rs.getLong("id"));
        overview.setName(rs.getString("name"));
        overview.setIdcId(rs.getLong("idc_id"));
        overview.setArchitecture(rs.getString("architecture"));
        overview.setStatus(ObZoneStatus.fromValue(rs.getString("status")));
        overview.setInnerStatus(ObZoneInnerStatus.fromValue(rs.getString("inner_status")));
        return overview;
    }

    /**
     * Includes install_path, which the full server entity query does not select.
     */
    private ObServerOverview serverOverviewMapRow(ResultSet rs) throws SQLException {
        ObServerOverview overview = new ObServerOverview();
        overview.setId(rs.getLong("id"));
        overview.setIp(rs.getString("ip"));
        overview.setPort(rs.getInt("port"));
        overview.setSqlPort(rs.getInt("sql_port"));
        overview.setInstallPath(rs.getString("install_path"));
        overview.setRunPath(rs.getString("run_path"));
        overview.setRunUser(rs.getString("run_user"));
        overview.setVersion(rs.getString("version"));
        overview.setZoneName(rs.getString("zone_name"));
        overview.setStatus(ObServerStatus.fromValue(rs.getString("status")));
        overview.setInnerStatus(ObServerInnerStatus.fromValue(rs.getString("inner_status")));
        return overview;
    }

    /**
     * Targets the metadb row id, not the OceanBase cluster id.
     */
    private static final String UPDATE_OB_CLUSTER_SYNC_STATUS = "update ob_cluster set sync_status = ? where id = ?";

    /**
     * Stores the enum's toString() text, so syncStatus must not be null; no row is changed when
     * the id does not exist.
     */
    public void updateClusterSyncStatus(Long clusterId, ObSyncStatus syncStatus) {
        connectTemplate.update(UPDATE_OB_CLUSTER_SYNC_STATUS, syncStatus.toString(), clusterId);
    }

    private static final String UPDATE_OB_CLUSTER_STATUS = "update ob_cluster set status = ? where id = ?";

    /**
     * Overwrites only the status column, storing status.toString(); status must not be null.
     */
    public void updateCluster(Long clusterId, ObClusterStatus status) {
        connectTemplate.update(UPDATE_OB_CLUSTER_STATUS, status.toString(), clusterId);
    }

}
