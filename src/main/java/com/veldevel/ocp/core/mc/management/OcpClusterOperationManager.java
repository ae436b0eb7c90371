/*
 * Reads and writes the rows that describe OCP clusters in the mc_ocp_cluster table of one metadb,
 * plus a few config, replication and credential lookups, each as a single SQL statement run
 * through one connect template. Role and status changes are compare-and-set updates whose WHERE
 * clause carries the expected current value, so the returned boolean tells whether this caller's
 * change took effect. Heartbeats stamp last_heartbeat_time, and a separate periodic check moves
 * rows between NORMAL and OFFLINE by comparing that time with the database clock. Most writes to
 * cluster rows then publish a refresh event for the cluster cache; the heartbeat writes do not.
 */
package com.veldevel.ocp.core.mc.management;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.distributed.event.DistributedEventManager;
import com.veldevel.ocp.core.mc.cache.RefreshOcpClusterCacheEvent;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.constants.OcpClusterConfigName;
import com.veldevel.ocp.core.mc.enums.OcpClusterRole;
import com.veldevel.ocp.core.mc.enums.OcpClusterStatus;
import com.veldevel.ocp.core.mc.management.model.OcpCluster;
import com.veldevel.ocp.core.util.BeanUtils;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.Validate;

/**
 * DO NOT USE THIS CLASS DIRECTLY, instead, use {@link OcpMultiClusterManagementManagers#getOcpClusterOperationManager}
 * and {@link OcpMultiClusterManagementManagers#getOcpClusterOperationManagerPreferLeader}
 */
@Slf4j
public class OcpClusterOperationManager {

    /**
     * Serializes the properties to JSON, takes its UTF-8 bytes and Base64-encodes them into one
     * ASCII string for metadb_config; a null input gives null, so the column is written as SQL
     * NULL.
     */
    private static String encodeMetadbConnectProperties(OcpMetadbConnectProperties connectProperties) {
        if (null == connectProperties) {
            return null;
        }
        return Base64.getEncoder().encodeToString(JsonUtils.toJsonString(connectProperties).getBytes(
                StandardCharsets.UTF_8));
    }

    /**
     * Reverses encodeMetadbConnectProperties: Base64-decodes, reads the bytes as UTF-8 JSON and
     * maps them back to properties; a null column yields null properties rather than an exception.
     */
    private static OcpMetadbConnectProperties decodeMetadbConnectProperties(String encodedString) {
        if (null == encodedString) {
            return null;
        }
        return JsonUtils.fromJson(new String(Base64.getDecoder().decode(encodedString), StandardCharsets.UTF_8),
            OcpMetadbConnectProperties.class);
    }

    /**
     * Every statement of this manager goes through this template; the two constructors either
     * build a private one or share one given by the caller.
     */
    private OcpMetadbConnectTemplate connectTemplate;
    /**
     * Refreshes the descriptive columns and stamps last_heartbeat_time with the database's now(),
     * leaving role and status untouched; within this class status changes only through the
     * heartbeat check or the role and status updates.
     */
    private static final String REPORT_HEARTBEAT =
            "update mc_ocp_cluster set name = ? , address = ? , version = ? , metadb_config = ? , last_heartbeat_time "
                    + "= now() where id = ?";

    /**
     * Marks NORMAL rows OFFLINE once their last heartbeat is older than the given number of
     * seconds, never demoting a LEADER row; with 30 seconds, a CANDIDATE row whose heartbeat is 45
     * seconds old becomes OFFLINE.
     */
    private static final String MARK_HEARTBEAT_EXPIRED_OCP_CLUSTER =
            "update mc_ocp_cluster set status = 'OFFLINE' where last_heartbeat_time "
                    + "< date_sub(now(), interval ? second) "
                    + "and status = 'NORMAL' and role <> 'LEADER'";

    /**
     * The reverse of the expiry rule, with no role filter: any OFFLINE row whose heartbeat falls
     * inside the window returns to NORMAL, such as the CANDIDATE above once its next heartbeat
     * resets last_heartbeat_time.
     */
    private static final String MARK_HEARTBEAT_NORMAL_OCP_CLUSTER =
            "update mc_ocp_cluster set status = 'NORMAL' where last_heartbeat_time "
                    + ">= date_sub(now(), interval ? second) "
                    + "and status = 'OFFLINE'";

    private static final String SAVE_OCP_CLUSTER =
            "insert into mc_ocp_cluster (id, name, role, address, metadb_config, version, status) "
                    + "values (?, ?, ?, ?, ?, ?, ?)";

    private static final String GET_CURRENT_TIME =
            "select now()";

    /**
     * If several rows share a role, only the most recently updated one is returned.
     */
    private static final String GET_OCP_CLUSTER_BY_ROLE =
            "select id, name, role, address, metadb_config, version, status, last_heartbeat_time from "
                    + "mc_ocp_cluster where role = ? order by update_time desc limit 1";

    private static final String GET_OCP_CLUSTER_CONFIG =
            "select current_value from mc_ocp_cluster_config where name = ?";

    private static final String GET_OCP_CLUSTER_BY_ID = "select id, name, role, address, metadb_config, version, "
            + "status, last_heartbeat_time from "
            + "mc_ocp_cluster where id = ?";

    private static final String GET_OCP_CLUSTERS =
            "select id, name, role, address, metadb_config, version, status, last_heartbeat_time from mc_ocp_cluster";

    /**
     * Deletes every row whose id differs from the given one.
     */
    private static final String DELETE_OCP_CLUSTER = "delete from  mc_ocp_cluster where id <> ?";

    private static final String UPDATE_OCP_CLUSTER_STATUS = "update mc_ocp_cluster set status = ? where id = ? "
            + "and status = ?";

    /**
     * Like the plain status compare-and-set, but also matches a row that the heartbeat check has
     * moved to OFFLINE.
     */
    private static final String UPDATE_OCP_CLUSTER_STATUS_IGNORE_OFFLINE =
            "update mc_ocp_cluster set status = ? "
                    + "where id = ? and (status = ? or status = 'OFFLINE')";

    private static final String UPDATE_OCP_CLUSTER_ROLE = "update mc_ocp_cluster set role = ? where id = ? "
            + "and role = ?";

    private static final String UPDATE_OCP_CLUSTER_ROLE_AND_STATUS_IGNORE_OFFLINE =
            "update mc_ocp_cluster set role = ?, status = ? "
                    + "where id = ? and role = ? and (status = ? or status = 'OFFLINE')";

    private static final String SET_OCP_CLUSTER_ROLE_AND_STATUS =
            "update mc_ocp_cluster set role = ?, status = ? where id = ?";

    private static final String DELETE_OCP_CLUSTER_BY_ID =
            "delete from mc_ocp_cluster where id = ?";

    private static final String UPDATE_CONFIG_ROLE =
            "update mc_ocp_cluster_config set current_value = ? where name = 'ocp.cluster.role'";

    private static final String STOP_REPLICATION_TASK = "update mc_replication_task_definition set enabled = 0 "
            + "where remote = ? and table_name = ? and enabled = 1";

    private static final String GET_REPLICATION_INTERVAL =
            "select max(`interval`) from mc_replication_task_definition where table_name = ?";


    private static final String GET_VALID_REPLICATION_TASK_COUNT = "select count(1) from "
            + "mc_replication_task_definition"
            + " where enabled = 1 and remote = ?";

    private static final String GET_RUNNING_REPLICATION_TASK_COUNT =
            "select count(1) from task_instance where name = 'Table replication task' " +
                    "and (state = 'PENDING' or state = 'RUNNING')";

    /**
     * Takes the newest-version password row for the proxyro user with a locking read (FOR UPDATE).
     */
    private static final String GET_OBPROXY_SYS_USER_PASSWD =
            "select password from obproxy_sys_user where username = 'proxyro' order by version desc limit 1 for "
                    + "update";


    /**
     * Builds a connect template owned by this manager from the given metadb properties.
     */
    public OcpClusterOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * Shares an existing template; the factory methods in OcpMultiClusterManagementManagers pass a
     * freshly built one.
     */
    public OcpClusterOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Inserts a new row with all descriptive fields but no last_heartbeat_time; role and status
     * must be non-null because toString is called on them.
     */
    public void saveOcpCluster(OcpCluster ocpCluster) {
        int affectedRows = connectTemplate.update(SAVE_OCP_CLUSTER,
                ocpCluster.getId(),
                ocpCluster.getName(),
                ocpCluster.getRole().toString(),
                ocpCluster.getAddress(),
                encodeMetadbConnectProperties(ocpCluster.getConnectProperties()),
                ocpCluster.getVersion(),
                ocpCluster.getStatus().toString());
        // Published even when the insert reports zero rows, since the count is only logged.
        publishRefreshCacheEvent();
        log.debug("save ocp cluster, affected rows: {}", affectedRows);
    }

    /**
     * Matches by id only; if no row has that id, nothing changes and the zero count is just
     * logged. No cache event is published for heartbeats.
     */
    public void reportHeartbeat(OcpCluster ocpCluster) {
        int affectedRows = connectTemplate.update(REPORT_HEARTBEAT,
                ocpCluster.getName(),
                ocpCluster.getAddress(),
                ocpCluster.getVersion(),
                encodeMetadbConnectProperties(ocpCluster.getConnectProperties()),
                ocpCluster.getId());
        log.debug("ocp cluster {} report heartbeat, affected rows: {}", ocpCluster.getId(), affectedRows);
    }

    /**
     * Both statements use the database clock and the same window, so a cluster whose heartbeat
     * lapses goes OFFLINE on one run and returns to NORMAL on the first run after it reports
     * again. Neither update publishes a cache event.
     */
    public void checkHeartbeatAndUpdateStatus(Long expireSeconds) {
        int expiredOcpClusters = connectTemplate.update(MARK_HEARTBEAT_EXPIRED_OCP_CLUSTER,
                expireSeconds);
        log.info("found {} ocp clusters heartbeat expired", expiredOcpClusters);

        int backToNormalOcpClusters = connectTemplate.update(MARK_HEARTBEAT_NORMAL_OCP_CLUSTER,
                expireSeconds);
        log.info("found {} ocp clusters heartbeat back to normal", backToNormalOcpClusters);
    }

    public OcpCluster getLeaderOcpCluster() {
        return getOcpClusterByRole(OcpClusterRole.LEADER);
    }

    public OcpCluster getCandidateOcpCluster() {
        return getOcpClusterByRole(OcpClusterRole.CANDIDATE);
    }

    /**
     * Shared by the leader and candidate lookups. Any failure, from the query or from mapping (an
     * unknown role or status name, or a null last_heartbeat_time dereferenced by toInstant), is
     * logged at warn and turned into null, so callers cannot tell a missing row from an error.
     */
    private OcpCluster getOcpClusterByRole(OcpClusterRole role) {
        OcpCluster ocpCluster = null;
        try {
            ocpCluster = connectTemplate.queryForObject(
                    GET_OCP_CLUSTER_BY_ROLE,
                    new Object[] {role.name()}, (rs, rownumber) -> {
                        // Column indexes follow the SELECT list: id, name, role, address,
                        // metadb_config, version, status, last_heartbeat_time.
                        OcpCluster e = new OcpCluster();
                        e.setId(rs.getLong(1));
                        e.setName(rs.getString(2));
                        e.setRole(OcpClusterRole.valueOf(rs.getString(3)));
                        e.setAddress(rs.getString(4));
                        e.setConnectProperties(decodeMetadbConnectProperties(rs.getString(5)));
                        e.setVersion(rs.getString(6));
                        e.setStatus(OcpClusterStatus.valueOf(rs.getString(7)));
                        // The JDBC timestamp is turned into an Instant and expressed at UTC
                        // offset.
                        e.setLastHeartbeatTime(rs.getTimestamp(8).toInstant().atOffset(ZoneOffset.UTC));
                        return e;
                    });
        } catch (Exception e) {
            log.warn("get ocp cluster by role got exception, just return null, message:{}", e.getMessage());
        }
        return ocpCluster;
    }


    /**
     * A null id fails fast with the NullPointerException from Validate.notNull; otherwise this
     * behaves like the role lookup, returning null on any query or mapping failure.
     */
    public OcpCluster getOcpCluster(Long id) {
        Validate.notNull(id, "ocp cluster id is null");
        OcpCluster ocpCluster = null;
        try {
            ocpCluster = connectTemplate.queryForObject(
                    GET_OCP_CLUSTER_BY_ID,
                    new Object[] {id}, (rs, rownumber) -> {
                        OcpCluster e = new OcpCluster();
                        e.setId(rs.getLong(1));
                        e.setName(rs.getString(2));
                        e.setRole(OcpClusterRole.valueOf(rs.getString(3)));
                        e.setAddress(rs.getString(4));
                        e.setConnectProperties(decodeMetadbConnectProperties(rs.getString(5)));
                        e.setVersion(rs.getString(6));
                        e.setStatus(OcpClusterStatus.valueOf(rs.getString(7)));
                        e.setLastHeartbeatTime(rs.getTimestamp(8).toInstant().atOffset(ZoneOffset.UTC));
                        return e;
                    });
        } catch (Exception e) {
            log.warn("get ocp cluster got exception, just return null, message:{}", e.getMessage());
        }

        return ocpCluster;
    }

    /**
     * Unlike the single-row lookups, exceptions from the query or from mapping any row are not
     * caught here and reach the caller.
     */
    public List<OcpCluster> getOcpClusters() {
        return connectTemplate.query(
                GET_OCP_CLUSTERS,
                (rs, rownumber) -> {
                    OcpCluster e = new OcpCluster();
                    e.setId(rs.getLong(1));
                    e.setName(rs.getString(2));
                    e.setRole(OcpClusterRole.valueOf(rs.getString(3)));
                    e.setAddress(rs.getString(4));
                    e.setConnectProperties(decodeMetadbConnectProperties(rs.getString(5)));
                    e.setVersion(rs.getString(6));
                    e.setStatus(OcpClusterStatus.valueOf(rs.getString(7)));
                    e.setLastHeartbeatTime(rs.getTimestamp(8).toInstant().atOffset(ZoneOffset.UTC));
                    return e;
                });
    }

    /**
     * A null or empty name is rejected by Validate.notEmpty; any query failure is logged at error
     * and null is returned.
     */
    public String getOcpClusterConfig(String name) {
        Validate.notEmpty(name, "config name is empty");
        String value = null;
        try {
            value = connectTemplate.queryForObject(GET_OCP_CLUSTER_CONFIG, new Object[] {name}, String.class);
        } catch (Exception e) {
            log.error("get config got exception:", e);
        }
        return value;
    }

    /**
     * Returns null when the lookup fails, after logging the exception.
     */
    public String getOcpObproxySysUserPasswd() {
        String value = null;
        try {
            value = connectTemplate.queryForObject(GET_OBPROXY_SYS_USER_PASSWD, String.class);
        } catch (Exception e) {
            log.error("query obproxy proxyro user passwd error:", e);
        }
        return value;
    }

    /**
     * If the config lookup returns null, valueOf throws NullPointerException; a value that names
     * no role throws IllegalArgumentException.
     */
    public OcpClusterRole getRole() {
        return OcpClusterRole.valueOf(getOcpClusterConfig(OcpClusterConfigName.OCP_CLUSTER_ROLE));
    }

    /**
     * Succeeds only when the row still holds currentStatus, so of two callers racing on the same
     * transition at most one sees true; compareAndSetStatus(7, OFFLINE, NORMAL) returns false if
     * row 7 is already OFFLINE. The refresh event is published whether or not a row changed.
     */
    public boolean compareAndSetStatus(Long ocpClusterId, OcpClusterStatus newStatus, OcpClusterStatus currentStatus) {
        int affectRows = connectTemplate.update(UPDATE_OCP_CLUSTER_STATUS, newStatus.name(), ocpClusterId,
                currentStatus.name());
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * With currentStatus NORMAL, a row in NORMAL or in OFFLINE is updated, so a cluster the
     * heartbeat check has taken offline can still make the transition.
     */
    public boolean compareAndSetStatusIgnoreOffline(Long ocpClusterId, OcpClusterStatus newStatus,
            OcpClusterStatus currentStatus) {
        int affectRows = connectTemplate.update(UPDATE_OCP_CLUSTER_STATUS_IGNORE_OFFLINE, newStatus.name(),
                ocpClusterId,
                currentStatus.name());
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * Keeps only the row with currentClusterId; with an id that matches no row, every row is
     * deleted.
     */
    public void deleteOtherCluster(Long currentClusterId){
        connectTemplate.update(DELETE_OCP_CLUSTER, currentClusterId);
        publishRefreshCacheEvent();
    }

    /**
     * Throws NumberFormatException when the config value is null or not a number.
     */
    public Long getClusterId() {
        return Long.parseLong(getOcpClusterConfig(OcpClusterConfigName.OCP_CLUSTER_ID));
    }

    /**
     * Reads the database clock, the same clock the heartbeat statements compare against, rather
     * than the local one.
     */
    public OffsetDateTime getCurrentTime() {
        return connectTemplate.queryForObject(GET_CURRENT_TIME, Timestamp.class)
                .toInstant().atOffset(ZoneOffset.UTC);
    }

    /**
     * Requires both the expected role and the expected status (or OFFLINE) to match, then writes
     * both new values in one statement, so role and status never change apart.
     */
    public boolean compareAndSetRoleAndStatusIgnoreOffline(Long ocpClusterId, OcpClusterRole newRole,
                                                    OcpClusterStatus newStatus,
                                                    OcpClusterRole currentRole, OcpClusterStatus currentStatus) {
        int affectRows = connectTemplate.update(UPDATE_OCP_CLUSTER_ROLE_AND_STATUS_IGNORE_OFFLINE,
                newRole.name(), newStatus.name(), ocpClusterId, currentRole.name(), currentStatus.name());
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * Compare-and-set on role alone; status is left as it is.
     */
    public boolean compareAndSetRole(Long ocpClusterId, OcpClusterRole newRole, OcpClusterRole currentRole) {
        int affectRows = connectTemplate.update(UPDATE_OCP_CLUSTER_ROLE, newRole.name(), ocpClusterId,
                        currentRole.name());
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * Writes role and status by id with no expected values checked.
     */
    public boolean setRoleAndStatus(Long ocpClusterId, OcpClusterRole newRole,
                                    OcpClusterStatus newStatus) {
        int affectRows = connectTemplate.update(SET_OCP_CLUSTER_ROLE_AND_STATUS, newRole.name(),
                newStatus.name(), ocpClusterId);
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * Returns false when no row has that id; the refresh event is still published.
     */
    public boolean deleteClusterById(Long ocpClusterId) {
        int affectRows = connectTemplate.update(DELETE_OCP_CLUSTER_BY_ID, ocpClusterId);
        publishRefreshCacheEvent();
        return affectRows > 0;
    }

    /**
     * Writes the role into the config table only; no cluster row is touched and no refresh event
     * is published.
     */
    public boolean updateConfigRole(OcpClusterRole role) {
        return connectTemplate.update(UPDATE_CONFIG_ROLE, role.name()) > 0;
    }

    /**
     * Disables only definitions that are still enabled and point at the given remote for that
     * table; already disabled rows stay as they are.
     */
    public void stopReplicationTask(long formerLeaderId, String tableName) {
        connectTemplate.update(STOP_REPLICATION_TASK, formerLeaderId, tableName);
    }

    /**
     * Counts enabled definitions whose remote is the given id.
     */
    public int getValidReplicationDefinitionCount(long formerLeaderId) {
        return connectTemplate.queryForObject(GET_VALID_REPLICATION_TASK_COUNT, new Object[]{formerLeaderId},
                Integer.class);
    }

    /**
     * Returns the largest interval configured across the table's definitions.
     */
    public int getReplicationInterval( String tableName) {
        return connectTemplate.queryForObject(GET_REPLICATION_INTERVAL, new Object[]{tableName},
                Integer.class);
    }

    /**
     * Counts task instances named 'Table replication task' that are PENDING or RUNNING.
     */
    public int getRunningReplicationTaskCount() {
        return connectTemplate.queryForObject(GET_RUNNING_REPLICATION_TASK_COUNT, Integer.class);
    }

    /**
     * The event manager is fetched through BeanUtils.getBean on every call rather than held in a
     * field.
     */
    private void publishRefreshCacheEvent() {
        log.info("Publish refresh ocp cluster casche event");
        DistributedEventManager distributedEventManager = BeanUtils.getBean(DistributedEventManager.class);
        distributedEventManager.publishEvent(new RefreshOcpClusterCacheEvent());
    }
}
