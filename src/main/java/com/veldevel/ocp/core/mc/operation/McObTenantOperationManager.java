/*
 * Reads and writes rows of the mc_ob_tenant metadata table through an OcpMetadbConnectTemplate,
 * mapping each row to McObTenant, or to ObTenantInfo for the service-name queries. Rows link a
 * standby tenant to its primary through primary_tenant_id and primary_tenant_ocp_cluster_id. The
 * relation methods load the whole table and walk those links in memory to find a root primary or
 * every tenant in its tree. locker_id and lock_count form a reentrant lock: one locker may take a
 * tenant repeatedly and must release it as many times. analyzeTenantServiceNameStatus combines a
 * service-name lookup with the standby tree to decide whether a name may be VALID.
 */
package com.veldevel.ocp.core.mc.operation;

import com.google.common.collect.Lists;
import com.veldevel.ocp.common.util.IPUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.configurl.model.ObTenantInfo;
import com.veldevel.ocp.core.constant.ob.tenant.ServiceNameStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantMode;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.model.McObTenant;
import com.veldevel.ocp.core.mc.operation.model.McTenantKey;
import com.veldevel.ocp.obsdk.accessor.standby.model.LogTransportMode;
import com.veldevel.ocp.obsdk.connector.ObServerAddr;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

@Slf4j
public class McObTenantOperationManager {

    /**
     * Shared select list. Every McObTenant query uses it, so rowMapper can read the same named
     * columns from each result set. The table prefix keeps names unambiguous in the join with
     * mc_ob_cluster.
     */
    private static final String ALL_COLUMNS =
        "mc_ob_tenant.ocp_cluster_id, mc_ob_tenant.tenant_id, mc_ob_tenant.tenant_name, mc_ob_tenant.ob_tenant_id,  " +
            "mc_ob_tenant.role, mc_ob_tenant.mode, mc_ob_tenant.log_transport_mode, mc_ob_tenant.cluster_name, " +
            "mc_ob_tenant.primary_tenant_id,  mc_ob_tenant.primary_tenant_ocp_cluster_id, mc_ob_tenant.access_points, " +
            "mc_ob_tenant.service_name, mc_ob_tenant.service_name_status,  mc_ob_tenant.locker_id, " +
            "mc_ob_tenant.lock_count, mc_ob_tenant.create_time, mc_ob_tenant.update_time ";

    /**
     * REPLACE replaces any existing row that has the same unique key, so saving serves as both
     * insert and full overwrite. The placeholder order must match the argument order in
     * saveMcObTenant.
     */
    private static final String SAVE_MC_OB_TENANT =
        "REPLACE INTO mc_ob_tenant (ocp_cluster_id, tenant_id, tenant_name, role, ob_tenant_id, mode, cluster_name, " +
            "log_transport_mode, primary_tenant_id, primary_tenant_ocp_cluster_id, access_points, service_name, " +
            "service_name_status, locker_id, lock_count) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private static final String GET_ALL_MC_OB_TENANTS =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant";

    private static final String GET_OB_TENANT_BY_OCP_CLUSTER_ID_AND_TENANT_ID =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE ocp_cluster_id = ? AND tenant_id = ?";

    /**
     * Matches tenants whose cluster_name equals the name of the mc_ob_cluster row with the given
     * ob_cluster_id.
     */
    private static final String LIST_OB_TENANT_BY_OB_CLUSTER_ID_AND_OB_TENANT_ID =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant , mc_ob_cluster "
            + "WHERE mc_ob_tenant.cluster_name = mc_ob_cluster.ob_cluster_name AND "
            + "mc_ob_cluster.ob_cluster_id = ? AND mc_ob_tenant.ob_tenant_id = ?";

    private static final String LIST_OB_TENANT_BY_PRIMARY_TENANT =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE mc_ob_tenant.primary_tenant_id = ? AND " +
            "mc_ob_tenant.primary_tenant_ocp_cluster_id = ?";

    private static final String LIST_OB_TENANT_BY_SERVICE_NAME =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE mc_ob_tenant.service_name = ?";

    private static final String GET_OB_TENANT_BY_CLUSTER_NAME_AND_TENANT_NAME =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE cluster_name = ? and tenant_name = ?";

    private static final String GET_OB_TENANT_BY_CLUSTER_NAME_AND_TENANT_ID =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE cluster_name = ? and tenant_id = ?";

    private static final String LIST_OB_TENANT_BY_OCP_CLUSTER_ID =
        "SELECT " + ALL_COLUMNS + " FROM mc_ob_tenant WHERE ocp_cluster_id = ?";

    private static final String DELETE_OB_TENANT =
        "DELETE FROM mc_ob_tenant WHERE ocp_cluster_id = ? and tenant_id in (%s)";

    private static final String DELETE_ALL_OB_TENANT = "DELETE FROM mc_ob_tenant where 1 = 1";

    private static final String DELETE_OB_TENANT_BY_OCP_CLUSTER_ID =
        "DELETE FROM mc_ob_tenant where 1 = 1 AND ocp_cluster_id = ?";

    /**
     * Granted only when the row is unlocked or already held by the same locker, so one locker can
     * re-enter while every other locker gets zero affected rows.
     */
    private static final String LOCK_TENANT = "UPDATE mc_ob_tenant SET locker_id = ?, lock_count = lock_count + 1 "
        + " WHERE cluster_name = ? AND tenant_id = ? AND (locker_id is null OR locker_id = ?)";

    /**
     * locker_id is assigned before lock_count, so the CASE sees the count from before this
     * decrement. Example: when lock_count is 2 for locker 7, one unlock leaves locker_id 7 and
     * count 1; a second unlock sees count 1, clears locker_id, and leaves count 0. GREATEST stops
     * the count from going negative.
     */
    private static final String UNLOCK_TENANT = "UPDATE mc_ob_tenant "
        + "SET locker_id = CASE WHEN lock_count <= 1 THEN NULL ELSE ? END, lock_count = GREATEST(lock_count - 1, 0) "
        + "WHERE cluster_name = ? AND tenant_id = ? AND locker_id = ?";

    private static final String RENAME_TENANT = "UPDATE mc_ob_tenant SET tenant_name = ? "
        + "WHERE ocp_cluster_id = ? AND tenant_id = ?";

    private static final String UPDATE_TENANT_ROLE = "UPDATE mc_ob_tenant SET role = ? "
        + "WHERE ocp_cluster_id = ? AND tenant_id = ?";

    private static final String UPDATE_TENANT_SERVICE_NAME = "UPDATE mc_ob_tenant SET service_name = ?, "
        + "service_name_status = ? WHERE ocp_cluster_id = ? AND tenant_id = ?";

    /**
     * Detaches every tenant whose primary lives in the given OCP cluster, so those tenants become
     * roots of their own standby trees.
     */
    private static final String UPDATE_PRIMARY_EMPTY_BY_PRIMARY_OCP_CLUSTER_ID = "UPDATE mc_ob_tenant "
        + "SET primary_tenant_ocp_cluster_id = NULL, "
        + "primary_tenant_id = NULL "
        + "WHERE primary_tenant_ocp_cluster_id = ?";

    private static final String UPDATE_PRIMARY_TENANT_ID = "UPDATE mc_ob_tenant "
        + "SET primary_tenant_ocp_cluster_id = ?, "
        + "primary_tenant_id = ? "
        + "WHERE ocp_cluster_id  = ? AND tenant_id = ?";

    /**
     * The WHERE test on b.ob_cluster_id drops rows with no matching cluster, so this LEFT JOIN
     * returns the same rows as an inner join. The aliases name and ob_tenant_id match ObTenantInfo
     * properties for the bean row mapper. Only tenants with a VALID service name are returned,
     * with the name lowercased.
     */
    private static final String CS_SELECT_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID = "SELECT "
        + "a.tenant_name as name, a.ob_tenant_id, a.cluster_name, a.role, "
        + "LOWER(a.service_name) as service_name FROM mc_ob_tenant a "
        + "LEFT JOIN mc_ob_cluster b ON a.cluster_name = b.ob_cluster_name "
        + "WHERE a.cluster_name = ? AND b.ob_cluster_id = ? AND a.service_name_status = 'VALID'";

    /**
     * Same projection as the cluster-scoped query above, over all tenants with a VALID service
     * name.
     */
    private static final String CS_SELECT_ALL_OB_TENANT_INFO = "SELECT tenant_name as name, ob_tenant_id, "
        + "cluster_name, role, LOWER(service_name) as service_name FROM mc_ob_tenant "
        + "WHERE service_name_status = 'VALID'";

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * Uses the caller's template as is.
     */
    public McObTenantOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Builds a new template from the connection properties.
     */
    public McObTenantOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * Role and mode are written with name() without a null check, so both must be set. Log
     * transport mode and service name status may be null and are stored as NULL.
     */
    public void saveMcObTenant(McObTenant mcObTenant) {
        log.info("Save mc ob tenant:{}", mcObTenant);
        String accessPoints = null;
        // Access points are stored as one string, each address formatted by
        // ObServerAddr.toAccessPoint and joined by ';'. parseAccessPoints splits it back when
        // reading. An empty or null list is stored as NULL.
        if (CollectionUtils.isNotEmpty(mcObTenant.getAccessPoints())) {
            accessPoints = mcObTenant.getAccessPoints().stream()
                .map(ObServerAddr::toAccessPoint).collect(Collectors.joining(";"));
        }
        connectTemplate.update(SAVE_MC_OB_TENANT,
            mcObTenant.getOcpClusterId(),
            mcObTenant.getTenantId(),
            mcObTenant.getTenantName(),
            mcObTenant.getRole().name(),
            mcObTenant.getObTenantId(),
            mcObTenant.getMode().name(),
            mcObTenant.getClusterName(),
            mcObTenant.getLogTransportMode() == null ? null : mcObTenant.getLogTransportMode().name(),
            mcObTenant.getPrimaryTenantId(),
            mcObTenant.getPrimaryTenantOcpClusterId(),
            accessPoints,
            mcObTenant.getServiceName(),
            mcObTenant.getServiceNameStatus() == null ? null : mcObTenant.getServiceNameStatus().name(),
            mcObTenant.getLockerId(),
            mcObTenant.getLockCount());
    }

    public List<McObTenant> listAllMcObTenants() {
        return connectTemplate.query(GET_ALL_MC_OB_TENANTS, rowMapper());
    }

    /**
     * Returns the first matching row, or null when none matches.
     */
    public McObTenant getMcObTenant(Long ocpClusterId, Long tenantId) {
        List<McObTenant> mcObTenants =
            connectTemplate.query(GET_OB_TENANT_BY_OCP_CLUSTER_ID_AND_TENANT_ID,
                new Object[] {ocpClusterId, tenantId}, rowMapper());
        return CollectionUtils.isEmpty(mcObTenants) ? null : mcObTenants.get(0);
    }

    public void updateServiceName(Long ocpClusterId, Long tenantId, String serviceName, ServiceNameStatus status) {
        log.info("Update tenant {}:{} service name to {}:{}", ocpClusterId, tenantId, serviceName, status);
        // This path stores status.getValue(), and rowMapper reads the column back with
        // ServiceNameStatus.fromValue.
        connectTemplate.update(UPDATE_TENANT_SERVICE_NAME, serviceName, status == null ? null : status.getValue(),
            ocpClusterId, tenantId);
    }

    /**
     * Looks up by cluster and tenant name and returns the first match or null.
     */
    public McObTenant getMcObTenant(String clusterName, String tenantName) {
        List<McObTenant> mcObTenants =
            connectTemplate.query(GET_OB_TENANT_BY_CLUSTER_NAME_AND_TENANT_NAME,
                new Object[] {clusterName, tenantName}, rowMapper());
        return CollectionUtils.isEmpty(mcObTenants) ? null : mcObTenants.get(0);
    }

    /**
     * Looks up by cluster name and tenant_id and returns the first match or null. The relation
     * methods below start from this lookup.
     */
    public McObTenant getMcObTenant(String clusterName, Long tenantId) {
        List<McObTenant> mcObTenants =
            connectTemplate.query(GET_OB_TENANT_BY_CLUSTER_NAME_AND_TENANT_ID,
                new Object[] {clusterName, tenantId}, rowMapper());
        return CollectionUtils.isEmpty(mcObTenants) ? null : mcObTenants.get(0);
    }

    public List<McObTenant> listMcObTenantByOcpClusterId(Long ocpClusterId) {
        return connectTemplate.query(LIST_OB_TENANT_BY_OCP_CLUSTER_ID,
            new Object[] {ocpClusterId}, rowMapper());
    }

    public List<McObTenant> listMcObTenantByTenantKeys(Collection<McTenantKey> mcTenantKeys) {
        // Loads the full table and keeps the rows whose McTenantKey.keyOf is in the given
        // collection. Matching relies on McTenantKey equality, and the cost grows with the whole
        // table rather than with the number of keys.
        return listAllMcObTenants().stream().filter(t -> mcTenantKeys.contains(McTenantKey.keyOf(t)))
            .collect(Collectors.toList());
    }

    public List<McObTenant> listMcObTenantByPrimaryTenant(Long primaryTenantOcpClusterId,
                                                          Long primaryTenantId) {
        // The arguments are passed in the SQL's order, tenant id first, which is the reverse of
        // this method's parameter order.
        return connectTemplate.query(LIST_OB_TENANT_BY_PRIMARY_TENANT,
            new Object[] {primaryTenantId, primaryTenantOcpClusterId}, rowMapper());
    }

    public List<McObTenant> listMcObTenantByObClusterIdAndObTenantId(Long obClusterId, Long obTenantId) {
        return connectTemplate.query(LIST_OB_TENANT_BY_OB_CLUSTER_ID_AND_OB_TENANT_ID,
            new Object[] {obClusterId, obTenantId}, rowMapper());
    }

    public List<McObTenant> listMcObTenantByServiceName(String serviceName) {
        return connectTemplate.query(LIST_OB_TENANT_BY_SERVICE_NAME,
            new Object[] {serviceName}, rowMapper());
    }

    public void deleteMcObTenants(Long ocpClusterId, Collection<Long> tenantIdList) {
        // The ids are formatted into the IN list as decimal numbers, and only ocpClusterId is
        // bound as a parameter. Example: cluster 3 with ids [5, 9] runs "... ocp_cluster_id = ?
        // and tenant_id in (5,9)" with 3 bound.
        String idStr = tenantIdList.stream().map(String::valueOf).collect(Collectors.joining(","));
        String sql = String.format(DELETE_OB_TENANT, idStr);
        log.warn("Delete mc ob tenant {}", idStr);
        connectTemplate.update(sql, ocpClusterId);
    }

    public void deleteMcObTenantsByOcpClusterId(Long ocpClusterId) {
        log.warn("Delete mc ob tenants in ocp cluster {}", ocpClusterId);
        connectTemplate.update(DELETE_OB_TENANT_BY_OCP_CLUSTER_ID, ocpClusterId);
    }

    /**
     * Clears primary references instead of deleting rows, which turns tenants that followed a
     * primary in that OCP cluster into roots.
     */
    public void deletePrimaryInfoByPrimaryOcpClusterId(Long ocpClusterId) {
        log.info("Delete primary info by primary tenant ocp cluster id is:{}", ocpClusterId);
        connectTemplate.update(UPDATE_PRIMARY_EMPTY_BY_PRIMARY_OCP_CLUSTER_ID, ocpClusterId);
    }

    public void deleteAllMcObTenants() {
        log.warn("Delete all mc ob tenants");
        connectTemplate.update(DELETE_ALL_OB_TENANT);
    }

    /**
     * Returns null when the starting tenant is missing, or when any primary along the chain has no
     * row.
     */
    public McObTenant findRootPrimaryTenant(String clusterName, Long tenantId) {
        McObTenant mcObTenant = getMcObTenant(clusterName, tenantId);
        return findRootPrimaryTenant(mcObTenant);
    }

    public McObTenant findRootPrimaryTenant(McObTenant mcObTenant) {
        // Collectors.toMap throws IllegalStateException if two rows produce the same McTenantKey.
        Map<McTenantKey, McObTenant> tenantMap = listAllMcObTenants().stream()
            .collect(Collectors.toMap(McTenantKey::keyOf, t -> t));
        // Climbs from standby to primary until a tenant has no primary_tenant_id. A link to a
        // missing row yields null and ends the loop.
        while (mcObTenant != null && mcObTenant.getPrimaryTenantId() != null) {
            mcObTenant = tenantMap.get(McTenantKey.primaryKeyOf(mcObTenant));
        }
        return mcObTenant;
    }

    /**
     * Returns the root primary first, followed by its descendants in breadth-first order. Returns
     * an empty list if the tenant or any primary on its chain is missing. The whole table is read
     * once and reused for both the climb and the descent.
     */
    public List<McObTenant> listAllTenantsInSameStandbyRelation(String clusterName, Long tenantId) {
        McObTenant root = getMcObTenant(clusterName, tenantId);
        List<McObTenant> allTenants = listAllMcObTenants();

        Map<McTenantKey, McObTenant> tenantMap = allTenants.stream()
            .collect(Collectors.toMap(McTenantKey::keyOf, t -> t));
        // Same climb as findRootPrimaryTenant, repeated here so the tenant list already loaded can
        // be reused.
        while (root != null && root.getPrimaryTenantId() != null) {
            root = tenantMap.get(McTenantKey.primaryKeyOf(root));
        }
        if (root == null) {
            return new ArrayList<>();
        }

        // Groups tenants under the key of their primary. Tenants without a primary go under
        // EMPTY_KEY, because groupingBy rejects null keys.
        Map<McTenantKey, List<McObTenant>> parentMap =
            allTenants.stream().collect(Collectors.groupingBy(t -> t.getPrimaryTenantId() == null
                ? McTenantKey.EMPTY_KEY : McTenantKey.primaryKeyOf(t)));

        List<McObTenant> relationTenants = Lists.newArrayList(root);
        Queue<McObTenant> queue = new LinkedList<>();
        queue.add(root);
        // Each poll looks up the children of one tenant by its own key and queues them, so every
        // generation below the root is added, level by level.
        while (!queue.isEmpty()) {
            McObTenant parent = queue.poll();
            List<McObTenant> sons = parentMap.get(McTenantKey.keyOf(parent));
            if (CollectionUtils.isNotEmpty(sons)) {
                queue.addAll(sons);
                relationTenants.addAll(sons);
            }
        }
        return relationTenants;
    }

    /**
     * Returns the number of affected rows: 1 when the lock is taken or re-entered, and 0 when
     * another locker holds it or no row matches.
     */
    public int lockTenant(Long locker, String clusterName, Long tenantId) {
        return connectTemplate.update(LOCK_TENANT, locker, clusterName, tenantId, locker);
    }

    /**
     * Returns 1 when one hold is released, and 0 when the caller is not the current locker or the
     * row is absent.
     */
    public int unlockTenant(Long locker, String clusterName, Long tenantId) {
        return connectTemplate.update(UNLOCK_TENANT, locker, clusterName, tenantId, locker);
    }

    public int renameTenant(Long ocpClusterId, Long tenantId, String newTenantName) {
        return connectTemplate.update(RENAME_TENANT, newTenantName, ocpClusterId, tenantId);
    }

    /**
     * Stores role.name(); rowMapper converts the column back with TenantRole.fromValue.
     */
    public int updateTenantRole(Long ocpClusterId, Long tenantId, TenantRole role) {
        return connectTemplate.update(UPDATE_TENANT_ROLE, role.name(), ocpClusterId, tenantId);
    }

    /**
     * Passing null for both primary arguments makes the tenant a root.
     */
    public int updatePrimaryTenant(Long ocpClusterId, Long tenantId, Long primaryTenantOcpClusterId,
                                   Long primaryTenantId) {
        return connectTemplate.update(UPDATE_PRIMARY_TENANT_ID, primaryTenantOcpClusterId, primaryTenantId,
            ocpClusterId, tenantId);
    }

    /**
     * A name unused by any row is VALID. Otherwise, tenants in the caller's own standby tree and
     * tenants whose name is not VALID are ignored. Among the rest, any PRIMARY holder makes the
     * result INVALID. If only non-primary holders remain, the result is VALID only when the
     * caller's role is PRIMARY. Example: if a VALID standby in an unrelated tree uses the name, a
     * PRIMARY caller gets VALID and a STANDBY caller gets INVALID.
     */
    public ServiceNameStatus analyzeTenantServiceNameStatus(String clusterName, Long tenantId, TenantRole role,
                                                            String serviceName) {
        List<McObTenant> tenantWithServiceName = listMcObTenantByServiceName(serviceName);
        if (CollectionUtils.isEmpty(tenantWithServiceName)) {
            return ServiceNameStatus.VALID;
        }
        List<McObTenant> relationMcObTenants = listAllTenantsInSameStandbyRelation(clusterName, tenantId);
        // contains relies on McObTenant equality to recognise tenants of the same tree.
        tenantWithServiceName = tenantWithServiceName.stream()
            .filter(t -> !relationMcObTenants.contains(t) && ServiceNameStatus.VALID.equals(t.getServiceNameStatus()))
            .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(tenantWithServiceName)) {
            return ServiceNameStatus.VALID;
        }
        boolean primaryTenantConflict =
            tenantWithServiceName.stream().anyMatch(t -> TenantRole.PRIMARY.equals(t.getRole()));
        return primaryTenantConflict ? ServiceNameStatus.INVALID :
            TenantRole.PRIMARY.equals(role) ? ServiceNameStatus.VALID : ServiceNameStatus.INVALID;
    }

    /**
     * Maps columns to ObTenantInfo properties by name, with underscores matched to camel case.
     */
    private static final RowMapper<ObTenantInfo> obTenantRowMapper =
        new BeanPropertyRowMapper<>(ObTenantInfo.class);

    /**
     * Returns VALID-named tenants of one cluster, matched by both its name and its ob_cluster_id.
     */
    public List<ObTenantInfo> selectByClusterNameAndObClusterId(String obClusterName, Long obClusterId) {
        return connectTemplate.query(CS_SELECT_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID, new Object[] {obClusterName,
            obClusterId}, obTenantRowMapper);
    }

    public List<ObTenantInfo> selectAllObTenantInfo() {
        return connectTemplate.query(CS_SELECT_ALL_OB_TENANT_INFO, obTenantRowMapper);
    }

    /**
     * rs.getLong returns 0 for SQL NULL, so the id columns go through nullIfZero to restore null.
     * lock_count is read directly, so a NULL count becomes 0.
     */
    private RowMapper<McObTenant> rowMapper() {
        return (rs, rowNum) -> {
            McObTenant obTenant = new McObTenant();
            obTenant.setOcpClusterId(nullIfZero(rs.getLong("ocp_cluster_id")));
            obTenant.setTenantId(nullIfZero(rs.getLong("tenant_id")));
            obTenant.setTenantName(rs.getString("tenant_name"));
            obTenant.setObTenantId(nullIfZero(rs.getLong("ob_tenant_id")));
            // Enum columns are decoded with fromValue, the counterpart of what the write paths
            // store.
            obTenant.setRole(TenantRole.fromValue(rs.getString("role")));
            obTenant.setMode(TenantMode.fromValue(rs.getString("mode")));
            obTenant.setLogTransportMode(LogTransportMode.fromValue(rs.getString("log_transport_mode")));
            obTenant.setClusterName(rs.getString("cluster_name"));
            obTenant.setPrimaryTenantId(nullIfZero(rs.getLong("primary_tenant_id")));
            obTenant.setPrimaryTenantOcpClusterId(nullIfZero(rs.getLong("primary_tenant_ocp_cluster_id")));
            obTenant.setServiceName(rs.getString("service_name"));
            obTenant.setServiceNameStatus(ServiceNameStatus.fromValue(rs.getString("service_name_status")));
            obTenant.setLockerId(nullIfZero(rs.getLong("locker_id")));
            obTenant.setLockCount(rs.getInt("lock_count"));
            obTenant.setCreateTime(rs.getObject("create_time", OffsetDateTime.class));
            obTenant.setUpdateTime(rs.getObject("update_time", OffsetDateTime.class));
            String accessPoints = rs.getString("access_points");
            // A NULL or empty access_points column leaves the access point list unset instead of
            // setting it to an empty list.
            if (StringUtils.isNotEmpty(accessPoints)) {
                obTenant.setAccessPoints(parseAccessPoints(accessPoints));
            }
            return obTenant;
        };
    }

    /**
     * Reverses the ';' join done in saveMcObTenant. IPUtils.splitAddress must yield the host at
     * index 0 and a numeric port at index 1. A non-numeric port makes Integer.parseInt throw
     * NumberFormatException.
     */
    private List<ObServerAddr> parseAccessPoints(String accessPoints) {
        List<ObServerAddr> obServers = new ArrayList<>();
        String[] points = accessPoints.split(";");
        for (int i = 0; i < points.length; i++) {
            String[] address = IPUtils.splitAddress(points[i]);
            obServers.add(ObServerAddr.builder()
                .address(address[0])
                .port(Integer.parseInt(address[1]))
                .build());
        }
        return obServers;
    }

    /**
     * Treats 0 as absent. Example: a primary_tenant_id column that is NULL reads as 0 and becomes
     * null, which marks the tenant as a root for the relation walks.
     */
    private Long nullIfZero(long value) {
        return value == 0 ? null : value;
    }
}
