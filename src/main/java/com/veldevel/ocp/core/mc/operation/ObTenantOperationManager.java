/*
 * Reads and updates ob_tenant rows in the metadb, and loads the owning ob_cluster row for
 * single-tenant lookups. A shared row mapper turns each tenant row into an entity whose cluster
 * holds only its id; the two getObTenant methods then replace that placeholder with a cluster
 * loaded by a second query, while the id-list lookup keeps it. Enum columns are written as
 * constant names and read back with valueOf or the enums' own lookup methods. The batch
 * service-name update and the id-list select splice comma-joined ids into an IN clause built with
 * String.format.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterMode;
import com.veldevel.ocp.core.constant.ob.tenant.ServiceNameStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantMode;
import com.veldevel.ocp.core.constant.ob.tenant.TenantStatus;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.obsdk.accessor.standby.model.LogTransportMode;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.jdbc.core.RowMapper;

public class ObTenantOperationManager {

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * Column list shared by every tenant SELECT, so it has to keep each column
     * obTenantEntityRowMapper reads, including cluster_id.
     */
    private static final String OB_TENANT_COLUMNS = "id, ob_tenant_id, name, mode, cluster_id, status, "
            + "role, service_name, service_name_status, locality, load_type, primary_tenant_id, log_transport_mode, "
            + "is_locked";

    /**
     * Feeds attachObClusterEntity; certificate_group_id is kept only when positive, see
     * obClusterEntityRowMapper.
     */
    private static final String SELECT_BASE_OB_CLUSTER =
            "SELECT id, name, ob_cluster_id, ob_version, certificate_group_id, cluster_mode "
                    + "FROM ob_cluster WHERE id = ?";

    private static final String SELECT_PRIMARY_ZONE_BY_CLUSTER_ID_AND_TENANT_NAME =
            "SELECT primary_zone FROM `ob_tenant` WHERE `cluster_id` = ? and `name` = ?";

    private static final String SELECT_OB_TENANT =
            "SELECT " + OB_TENANT_COLUMNS + " FROM ob_tenant WHERE id = ?";

    private static final String SELECT_OB_TENANT_BY_CLUSTER_ID_AND_NAME =
            "SELECT " + OB_TENANT_COLUMNS + " FROM ob_tenant WHERE cluster_id = ? AND name = ?";

    private static final String UPDATE_TENANT_STATUS =
            "UPDATE ob_tenant SET status = ? WHERE id = ?";

    private static final String UPDATE_PRIMARY_TENANT =
            "UPDATE ob_tenant SET primary_tenant_id = ? WHERE id = ?";

    private static final String UPDATE_TENANT_ROLE =
            "UPDATE ob_tenant SET role = ? WHERE id = ?";

    private static final String UPDATE_TENANT_NAME =
            "UPDATE ob_tenant SET name = ? WHERE id = ?";

    /**
     * The %s is replaced by a comma-joined id list, e.g. ids 3 and 7 give "WHERE id in (3,7)".
     */
    private static final String SELECT_OB_TENANT_IN_TENANT_ID =
            "SELECT " + OB_TENANT_COLUMNS + " FROM ob_tenant WHERE id in (%s)";

    /**
     * Only the IN list is formatted in; the service name and status still bind to the two
     * placeholders.
     */
    private static final String BATCH_UPDATE_TENANT_SERVICE_NAME =
            "UPDATE ob_tenant SET service_name = ?, service_name_status = ? WHERE id in (%s)";

    private static final String UPDATE_LOG_TRANSPORT_MODE =
            "UPDATE ob_tenant SET log_transport_mode = ? WHERE id = ?";

    /**
     * Only constructor, so each instance builds its own template from the given properties.
     */
    public ObTenantOperationManager(OcpMetadbConnectProperties properties) {
        connectTemplate = new OcpMetadbConnectTemplate(properties);
    }

    public String getObTenantPrimaryZone(Long obClusterId, String tenantName) {
        return connectTemplate.queryForObject(SELECT_PRIMARY_ZONE_BY_CLUSTER_ID_AND_TENANT_NAME,
                new Object[] {obClusterId, tenantName}, String.class);
    }

    /**
     * Looks up by metadb row id, then swaps the id-only cluster for the full row;
     * attachObClusterEntity skips a null tenant.
     */
    public ObTenantEntity getObTenant(Long tenantId) {
        ObTenantEntity tenant = connectTemplate.queryForObject(SELECT_OB_TENANT, new Object[] {tenantId},
                obTenantEntityRowMapper());

        attachObClusterEntity(tenant);
        return tenant;
    }

    /**
     * Looks up by cluster id and tenant name, in that placeholder order, then attaches the full
     * cluster as above.
     */
    public ObTenantEntity getObTenant(Long obClusterId, String tenantName) {
        ObTenantEntity tenant = connectTemplate.queryForObject(SELECT_OB_TENANT_BY_CLUSTER_ID_AND_NAME,
                new Object[] {obClusterId, tenantName}, obTenantEntityRowMapper());

        attachObClusterEntity(tenant);
        return tenant;
    }

    /**
     * Stored by name() and read back with TenantStatus.valueOf; updateTenantRole below pairs with
     * TenantRole.valueOf the same way.
     */
    public void updateTenantStatus(Long tenantId, TenantStatus tenantStatus) {
        connectTemplate.update(UPDATE_TENANT_STATUS, tenantStatus.name(), tenantId);
    }

    public void updatePrimaryTenant(Long tenantId, Long primaryTenantId) {
        connectTemplate.update(UPDATE_PRIMARY_TENANT, primaryTenantId, tenantId);
    }

    public void updateTenantRole(Long tenantId, TenantRole tenantRole) {
        connectTemplate.update(UPDATE_TENANT_ROLE, tenantRole.name(), tenantId);
    }

    public void updateTenantName(Long tenantId, String newTenantName) {
        connectTemplate.update(UPDATE_TENANT_NAME, newTenantName, tenantId);
    }

    /**
     * Returns without touching the database when the list is null or empty, so no IN clause is
     * ever built empty.
     */
    public void batchUpdateServiceName(List<Long> tenantIdList, String serviceName,
            ServiceNameStatus serviceNameStatus) {
        if (CollectionUtils.isEmpty(tenantIdList)) {
            return;
        }
        // String.valueOf on each Long, e.g. [12, 15] becomes "12,15".
        String tenantIds = tenantIdList.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
        String sql = String.format(BATCH_UPDATE_TENANT_SERVICE_NAME, tenantIds);
        // A null status writes SQL NULL instead of calling name() on null.
        connectTemplate.update(sql, serviceName, serviceNameStatus == null ? null : serviceNameStatus.name());
    }

    /**
     * Single-tenant form that reuses the batch path with a one-element list.
     */
    public void updateServiceName(Long tenantId, String serviceName, ServiceNameStatus serviceNameStatus) {
        batchUpdateServiceName(Collections.singletonList(tenantId), serviceName, serviceNameStatus);
    }

    /**
     * Shared by the three tenant selects; the cluster and primary tenant it sets are stubs that
     * hold only ids.
     */
    private RowMapper<ObTenantEntity> obTenantEntityRowMapper() {
        return (rs, rowNum) -> {
            ObTenantEntity tenant = new ObTenantEntity();
            tenant.setId(rs.getLong("id"));
            tenant.setObTenantId(rs.getLong("ob_tenant_id"));
            tenant.setName(rs.getString("name"));
            // mode, status and role go through Enum.valueOf, which throws IllegalArgumentException
            // on text that is not a constant name.
            tenant.setMode(TenantMode.valueOf(rs.getString("mode")));
            tenant.setStatus(TenantStatus.valueOf(rs.getString("status")));
            tenant.setRole(TenantRole.valueOf(rs.getString("role")));
            tenant.setServiceName(rs.getString("service_name"));
            tenant.setServiceNameStatus(ServiceNameStatus.fromValue(rs.getString("service_name_status")));
            tenant.setLocality(rs.getString("locality"));
            tenant.setLoadType(LoadType.fromScenario(rs.getString("load_type")));
            // getLong returns 0 for SQL NULL, so a tenant with no primary_tenant_id gets a stub
            // with id 0, not null.
            tenant.setPrimaryTenant(ObTenantEntity.builder().id(rs.getLong("primary_tenant_id")).build());
            tenant.setLogTransportMode(LogTransportMode.fromValue(rs.getString("log_transport_mode")));
            // getBoolean returns false for SQL NULL, so an unset is_locked reads as unlocked.
            tenant.setLocked(rs.getBoolean("is_locked"));

            // Only the cluster id is set here; attachObClusterEntity loads the full cluster
            ObClusterEntity cluster = new ObClusterEntity();
            cluster.setId(rs.getLong("cluster_id"));
            tenant.setObCluster(cluster);

            return tenant;
        };
    }

    /**
     * Relies on the row mapper having set an ObClusterEntity carrying the id; the placeholder is
     * replaced, not merged, so only the columns of SELECT_BASE_OB_CLUSTER reach the caller.
     */
    private void attachObClusterEntity(ObTenantEntity tenant) {
        if (tenant == null) {
            return;
        }

        Long clusterId = tenant.getObCluster().getId();
        ObClusterEntity cluster = connectTemplate.queryForObject(SELECT_BASE_OB_CLUSTER, new Object[] {clusterId},
                obClusterEntityRowMapper());
        tenant.setObCluster(cluster);
    }

    private RowMapper<ObClusterEntity> obClusterEntityRowMapper() {
        return (rs, rowNum) -> {
            ObClusterEntity cluster = new ObClusterEntity();
            cluster.setId(rs.getLong("id"));
            cluster.setName(rs.getString("name"));
            cluster.setObClusterId(rs.getLong("ob_cluster_id"));
            cluster.setObVersion(rs.getString("ob_version"));
            cluster.setClusterMode(ClusterMode.fromValue(rs.getString("cluster_mode")));

            // getLong gives 0 for SQL NULL, so a cluster without a certificate group gets none
            // set, rather than one with id 0.
            long certificateGroupId = rs.getLong("certificate_group_id");
            if (certificateGroupId > 0) {
                cluster.setCertificateGroup(CertificateGroupEntity.builder()
                        .id(certificateGroupId)
                        .build());
            }
            return cluster;
        };
    }

    /**
     * A null or empty collection returns an empty list with no query; the tenants returned here
     * keep the id-only cluster, because attachObClusterEntity is not called.
     */
    public List<ObTenantEntity> getObTenantInTenantIdList(Collection<Long> tenantIdList) {
        if (CollectionUtils.isEmpty(tenantIdList)) {
            return Collections.emptyList();
        }
        String idStr = tenantIdList.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
        String sql = String.format(SELECT_OB_TENANT_IN_TENANT_ID, idStr);
        return connectTemplate.query(sql, obTenantEntityRowMapper());
    }

    /**
     * A null mode is stored as SQL NULL; otherwise the constant name is stored, which the row
     * mapper reads back through LogTransportMode.fromValue.
     */
    public void updateLogTransportMode(Long tenantId, @Nullable LogTransportMode logTransportMode) {
        connectTemplate.update(UPDATE_LOG_TRANSPORT_MODE,
                logTransportMode != null ? logTransportMode.name() : null, tenantId);
    }
}
