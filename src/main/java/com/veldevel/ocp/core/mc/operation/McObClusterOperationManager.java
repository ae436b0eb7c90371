/*
 * Reads and writes rows of the mc_ob_cluster table through an OcpMetadbConnectTemplate, mapping
 * result rows by column name onto McObCluster or ObClusterInfo beans. Most methods run one fixed
 * SQL statement from the static constants at the end of the class. The exception is a re-entrant
 * lock kept in the locker_id and lock_count columns. lockOneObCluster and unlockOneObCluster first
 * read the row, then choose a conditional update whose WHERE clause re-checks the state they
 * expect, and fail unless exactly one row changed. The two IN-list queries splice quoted names
 * into the SQL with String.format instead of binding them as parameters.
 */
package com.veldevel.ocp.core.mc.operation;

import com.google.common.collect.Lists;
import com.veldevel.ocp.common.sql.SqlUtils;
import com.veldevel.ocp.core.configurl.model.ObClusterInfo;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.model.McObCluster;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;

@Slf4j
public class McObClusterOperationManager {

    /**
     * Template that every statement in this class runs through; set once by whichever constructor
     * is used.
     */
    private OcpMetadbConnectTemplate connectTemplate;

    public McObClusterOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    /**
     * Builds a private template from connection properties instead of sharing one supplied by the
     * caller.
     */
    public McObClusterOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    /**
     * Removes every row under the given ocp_cluster_id; the affected count is ignored, so matching
     * no rows is not an error.
     */
    public void deleteMcObClusterByOcpClusterId(Long ocpClusterId) {
        connectTemplate.update(DELETE_MC_OB_CLUSTER_BY_OCP_CLUSTER_ID, ocpClusterId);
    }

    public void deleteAllMcObCluster() {
        connectTemplate.update(DELETE_ALL_MC_OB_CLUSTER);
    }

    /**
     * Binds the eight values in the column order of SAVE_MC_OB_CLUSTER, with type stored as its
     * toString() form; locker_id and lock_count are not in the insert, so their starting values
     * come from the table definition.
     */
    public void saveMcObCluster(McObCluster mcObCluster) {
        int affectedRows = connectTemplate.update(SAVE_MC_OB_CLUSTER, mcObCluster.getOcpClusterId(),
            mcObCluster.getObClusterName(), mcObCluster.getObClusterId(), mcObCluster.getOcpObClusterId(),
            mcObCluster.getType().toString(), mcObCluster.getArchitecture(), mcObCluster.getRootserverJson(),
            mcObCluster.getObVersion());
        log.debug("save ob cluster, affected rows: {}", affectedRows);
        // ExceptionUtils.unExpected is given the condition affectedRows == 1, so an insert that
        // reports any other count goes on to that helper with the row and the count in the
        // message.
        ExceptionUtils.unExpected(affectedRows == 1, "affected row number mismatch",
            String.format("save mc ob cluster %s, should affect 1 row actual affected rows: %s", mcObCluster,
                affectedRows));
    }

    /**
     * Parameters follow the SQL order: the new rootserver_json and type, then cluster name and
     * ob_cluster_id for the WHERE clause; a missing row changes nothing and is not reported.
     */
    public void updateRootserverJson(String clusterName, Long obClusterId, String clusterType, String rootserverJson) {
        int affectedRows = connectTemplate.update(UPDATE_ROOT_SERVER_JSON, rootserverJson, clusterType, clusterName,
            obClusterId);
        log.debug("update ob cluster rootserver_json, affected rows: {}", affectedRows);
    }

    /**
     * Caller passes its own ocpClusterId as the locker identity; the same identity must be passed
     * to unlockOneObCluster for the lock to be released.
     */
    public void lockOneObCluster(McObCluster mcObCluster, Long ocpClusterId) {
        McObCluster mcObClusterRefreshed = getMcObClusterByNameAndObClusterId(mcObCluster.getObClusterName(),
            mcObCluster.getObClusterId());
        String clusterName = mcObCluster.getObClusterName();
        Long obClusterId = mcObCluster.getObClusterId();
        int affectedRows = 0;
        // re-entrant lock: the first lock sets the locker, further locks by the same locker raise the count
        if (null == mcObClusterRefreshed.getLockerId()) {
            affectedRows = connectTemplate.update(LOCK_ONE_OB_CLUSTER_FIRST_TIME, ocpClusterId,
                mcObCluster.getObClusterId(), mcObCluster.getObClusterName());
        } else {
            affectedRows = connectTemplate.update(LOCK_ONE_OB_CLUSTER_AGAIN, mcObCluster.getObClusterId(),
                mcObCluster.getObClusterName(), ocpClusterId);
        }
        // Row is read again after the update so the failure message and the success log show the
        // current locker and count rather than the values from before the update.
        McObCluster after = getMcObClusterByNameAndObClusterId(clusterName, obClusterId);
        ExceptionUtils.unExpected(affectedRows == 1, "lock ob cluster failed",
            String.format("lock ob cluster failed, ob cluster:%s, lockerId:%s, lockerCount:%s",
                after.getObClusterName() + ":" + after.getObClusterId(), after.getLockerId(), after.getLockCount()));
        log.info("lock ob cluster success, now mc ob cluster info: {}", after);
    }

    /**
     * Unlike locking, a missing row is only logged and the method returns without touching the
     * database.
     */
    public void unlockOneObCluster(McObCluster mcObCluster, Long ocpClusterId) {
        McObCluster mcObClusterRefreshed = getMcObClusterByNameAndObClusterId(mcObCluster.getObClusterName(),
            mcObCluster.getObClusterId());
        if (mcObClusterRefreshed == null) {
            log.warn("Mc ob cluster {}:{} not found. skip to unlock", mcObCluster.getObClusterName(),
                mcObCluster.getObClusterId());
            return;
        }
        String clusterName = mcObCluster.getObClusterName();
        Long obClusterId = mcObCluster.getObClusterId();
        int affectedRows = 0;
        // A count above one is decremented and the locker kept, so 3 becomes 2. A count of one
        // resets to locker null and count 0. The last-time statement also needs lock_count = 1 and
        // a matching locker_id. An unlocked row, or one held by a different ocpClusterId,
        // therefore changes nothing and the check below fails.
        if (mcObClusterRefreshed.getLockCount() > 1L) {
            affectedRows = connectTemplate.update(UNLOCK_ONE_OB_CLUSTER_BEFORE_LAST_TIME, obClusterId,
                clusterName, ocpClusterId);
        } else {
            affectedRows = connectTemplate.update(UNLOCK_ONE_OB_CLUSTER_LAST_TIME, obClusterId,
                clusterName, ocpClusterId);
        }
        McObCluster after = getMcObClusterByNameAndObClusterId(clusterName, obClusterId);
        ExceptionUtils.unExpected(affectedRows == 1, "unlock ob cluster failed",
            String.format("unlock ob cluster failed, ob cluster:%s, lockerId:%s, lockerCount:%s",
                after.getObClusterName() + ":" + after.getObClusterId(), after.getLockerId(), after.getLockCount()));
        log.info("unlock ob cluster success, now mc ob cluster info: {}", after);
    }

    /**
     * Clears the lock whatever locker_id holds, but its WHERE clause needs locker_id to be
     * non-null, so force-unlocking a row that is already unlocked affects zero rows and fails the
     * check.
     */
    public void unlockOneObClusterForce(McObCluster mcObCluster) {
        int affectedRows = connectTemplate.update(UNLOCK_ONE_OB_CLUSTER_FORCE, mcObCluster.getObClusterId(),
            mcObCluster.getObClusterName());
        ExceptionUtils.unExpected(affectedRows == 1, "affected row number mismatch",
            String.format("force unlock ob cluster: %s should affect 1 row actual affected rows: %s", mcObCluster,
                affectedRows));
    }

    /**
     * BeanPropertyRowMapper fills McObCluster properties from columns by name, with underscored
     * column names matched to camel-case properties.
     */
    public List<McObCluster> listAllObClusters() {
        return connectTemplate.query(SELECT_ALL, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    public List<McObCluster> listObClusters(String name) {
        return connectTemplate.query(SELECT_BY_OB_CLUSTER_NAME, new Object[] {
                name
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    /**
     * Null or empty input returns a fresh empty list without a query, which also keeps the SQL
     * from ending in "in ()". Otherwise each name is passed through SqlUtils.quotesWith and the
     * results are joined with commas into the IN list.
     */
    public List<McObCluster> listObClustersByNameIn(Collection<String> clusterNames) {
        if (CollectionUtils.isEmpty(clusterNames)) {
            return Lists.newArrayList();
        }
        String sql = String.format(SELECT_OB_CLUSTER_BY_CLUSTER_NAME_IN,
                clusterNames.stream().map(SqlUtils::quotesWith).collect(Collectors.joining(",")));
        return connectTemplate.query(sql, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    public List<McObCluster> listObClusters(String name, ObClusterType type) {
        return connectTemplate.query(SELECT_BY_OB_CLUSTER_NAME_AND_TYPE, new Object[] {
                name, type.toString()
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    /**
     * DataAccessUtils.singleResult returns null when no row matches and throws
     * IncorrectResultSizeDataAccessException when more than one does.
     */
    public McObCluster getMcObClusterByNameAndObClusterId(String clusterName, Long obClusterId) {
        List<McObCluster> resList = connectTemplate.query(SELECT_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID,
            new Object[] {
                    clusterName, obClusterId
            }, new BeanPropertyRowMapper<>(McObCluster.class));
        return DataAccessUtils.singleResult(resList);
    }

    public List<McObCluster> findMcObClusterByOcpClusterId(Long ocpClusterId) {
        return connectTemplate.query(SELECT_BY_OCP_CLUSTER_ID, new Object[] {
                ocpClusterId
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    /**
     * Only rows of the given ocp cluster whose locker_id is set, that is rows currently holding a
     * lock.
     */
    public List<McObCluster> findLockedMcObClusterByOcpClusterId(Long ocpClusterId) {
        return connectTemplate.query(FIND_LOCKED_OB_CLUSTER_BY_OCP_CLUSTER_ID, new Object[] {
                ocpClusterId
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    public List<McObCluster> findLockedMcObCluster() {
        return connectTemplate.query(FIND_LOCKED_OB_CLUSTER, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    /**
     * Primary is chosen by the literal type value 'PRIMARY' in the SQL; zero rows give null and
     * more than one throws, as with singleResult elsewhere.
     */
    public McObCluster getPrimaryMcObClusterByName(String clusterName) {
        List<McObCluster> resList =
            connectTemplate.query(SELECT_PRIMARY_OB_CLUSTER_BY_CLUSTER_NAME, new Object[] {
                    clusterName
            }, new BeanPropertyRowMapper<>(McObCluster.class));
        return DataAccessUtils.singleResult(resList);
    }

    /**
     * Row is matched on both cluster name and ocp_cluster_id, so a same-named cluster under
     * another ocp cluster is left alone.
     */
    public void deleteObCluster(String clusterName, Long ocpClusterId) {
        connectTemplate.update(DELETE_OB_CLUSTER, clusterName, ocpClusterId);
    }

    /**
     * Only the name column is fetched; the result is true when at least one row has this
     * ob_cluster_id.
     */
    public boolean isObClusterIdExist(long obClusterId) {
        List<String> resList = connectTemplate.query(SELECT_BY_OB_CLUSTER_ID, new Object[] {
                obClusterId
        }, new SingleColumnRowMapper<>(String.class));
        return CollectionUtils.isNotEmpty(resList);
    }

    public List<McObCluster> getOcpObClustersByName(String clusterName) {
        return connectTemplate.query(SELECT_OB_CLUSTER_BY_CLUSTER_NAME, new Object[] {
                clusterName
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    /**
     * Uses the template's queryForObject instead of singleResult, so the outcome for zero or
     * several rows is whatever that method does, not the null that the other single lookups
     * return.
     */
    public McObCluster getOcpObClusterByOcpObClusterId(Long id) {
        return connectTemplate.queryForObject(SELECT_BY_OCP_OB_CLUSTER_ID, new Object[] {
                id
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    public McObCluster getMcObClusterByOcpClusterIdAndOcpObClusterId(Long ocpClusterId, Long ocpObClusterId) {
        List<McObCluster> resList =
            connectTemplate.query(SELECT_BY_OCP_CLUSTER_ID_AND_OCP_OB_CLUSTER_ID, new Object[] {
                    ocpClusterId, ocpObClusterId
            }, new BeanPropertyRowMapper<>(McObCluster.class));
        return DataAccessUtils.singleResult(resList);
    }

    /**
     * SQL text is the same as in getOcpObClustersByName and listObClusters(String), so all three
     * return the same rows.
     */
    public List<McObCluster> getAllMcObClustersByName(String clusterName) {
        return connectTemplate.query(SELECT_ALL_OB_CLUSTERS_BY_CLUSTER_NAME, new Object[] {
                clusterName
        }, new BeanPropertyRowMapper<>(McObCluster.class));
    }

    public void updateMcObClusterVersion(String clusterName, Long obClusterId, String version) {
        connectTemplate.update(UPDATE_OB_CLUSTER_VERSION, version, clusterName, obClusterId);
    }

    /**
     * Stores type.name(), while saveMcObCluster and the type filter in listObClusters use
     * toString() for the same column.
     */
    public void updateMcObClusterType(String clusterName, Long obClusterId, ObClusterType type) {
        connectTemplate.update(UPDATE_OB_CLUSTER_TYPE, type.name(), clusterName, obClusterId);
    }

    /**
     * The current name in the WHERE clause locates the row; the new name is bound first because it
     * fills the SET clause.
     */
    public void updateMcObClusterName(String clusterName, Long obClusterId, String newClusterName) {
        connectTemplate.update(UPDATE_OB_CLUSTER_NAME, newClusterName, clusterName, obClusterId);
    }

    public void deleteByClusterNameAndObClusterId(String clusterName, Long obClusterId) {
        connectTemplate.update(DELETE_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID, clusterName, obClusterId);
    }

    /**
     * Shared stateless mapper for every ObClusterInfo query; those queries alias ocp_ob_cluster_id
     * to id and ob_cluster_name to name so the columns match that bean's properties.
     */
    private static final RowMapper<ObClusterInfo> obClusterRowMapper = new BeanPropertyRowMapper<>(ObClusterInfo.class);

    public List<ObClusterInfo> selectObClusterByName(String name) {
        return connectTemplate.query(CS_SELECT_OB_CLUSTER_BY_NAME, new Object[] {
                name
        }, obClusterRowMapper);
    }

    /**
     * Returns the first row, or null when there is none; unlike singleResult, extra rows are
     * ignored rather than raising an error.
     */
    public ObClusterInfo selectObClusterByNameAndObClusterId(String name, Long obClusterId) {
        List<ObClusterInfo> obClusterInfos = connectTemplate.query(CS_SELECT_OB_CLUSTER_BY_NAME_AND_OB_CLUSTER_ID,
            new Object[] {
                    name, obClusterId
            }, obClusterRowMapper);
        return CollectionUtils.isEmpty(obClusterInfos) ? null : obClusterInfos.get(0);
    }

    /**
     * Same empty-input guard and quoted IN-list splicing as listObClustersByNameIn, but it yields
     * ObClusterInfo beans.
     */
    public List<ObClusterInfo> selectObClusterByNameIn(List<String> names) {
        if (CollectionUtils.isEmpty(names)) {
            return Lists.newArrayList();
        }
        String inClause = names.stream().map(SqlUtils::quotesWith).collect(Collectors.joining(","));
        return connectTemplate.query(String.format(CS_SELECT_OB_CLUSTER_BY_NAME_IN, inClause), obClusterRowMapper);
    }

    /**
     * This query also aliases ob_cluster_name as group_name, so every returned group name equals
     * its cluster name.
     */
    public List<ObClusterInfo> selectAllObCluster() {
        return connectTemplate.query(CS_SELECT_ALL_OB_CLUSTER, obClusterRowMapper);
    }

    /**
     * Placeholder order must match the argument order in saveMcObCluster; lock columns are left
     * out of the insert.
     */
    private static final String SAVE_MC_OB_CLUSTER = "insert into mc_ob_cluster (ocp_cluster_id, ob_cluster_name, "
            + "ob_cluster_id, ocp_ob_cluster_id, type, architecture, rootserver_json, ob_version) values (?, ?, ?, "
            + "?, "
            + "?, ?, ?, ?)";
    private static final String DELETE_MC_OB_CLUSTER_BY_OCP_CLUSTER_ID = "delete from mc_ob_cluster where "
            + "ocp_cluster_id = ?";
    private static final String DELETE_ALL_MC_OB_CLUSTER = "delete from mc_ob_cluster";
    private static final String UPDATE_ROOT_SERVER_JSON = "update mc_ob_cluster set rootserver_json = ?, type = ? "
            + "where ob_cluster_name = ? and ob_cluster_id = ? ";
    /**
     * First-time lock succeeds only on a fully free row: locker_id null and lock_count 0.
     */
    private static final String LOCK_ONE_OB_CLUSTER_FIRST_TIME = "update mc_ob_cluster set locker_id = ?, "
            + "lock_count = 1 where ob_cluster_id = ? and ob_cluster_name = ? and locker_id is null "
            + "and lock_count = 0";
    /**
     * Re-entry needs the same locker and a positive count; a row with a locker but count 0 is
     * rejected.
     */
    private static final String LOCK_ONE_OB_CLUSTER_AGAIN = "update mc_ob_cluster set lock_count = lock_count + 1 "
            + "where ob_cluster_id = ? and ob_cluster_name = ? and locker_id = ? and lock_count > 0";
    /**
     * Decrement is allowed only above one, so this statement can never drive the count to zero.
     */
    private static final String UNLOCK_ONE_OB_CLUSTER_BEFORE_LAST_TIME = "update mc_ob_cluster set lock_count = "
            + "lock_count - 1 where ob_cluster_id = ? and ob_cluster_name = ? and locker_id = ? and lock_count > 1";
    /**
     * Final release needs a count of exactly one and resets both columns together.
     */
    private static final String UNLOCK_ONE_OB_CLUSTER_LAST_TIME = "update mc_ob_cluster set locker_id = null, "
            + "lock_count = 0 where ob_cluster_id = ? and ob_cluster_name = ? and locker_id = ? and lock_count = 1";
    private static final String UNLOCK_ONE_OB_CLUSTER_FORCE = "update mc_ob_cluster set locker_id = null, "
            + "lock_count = 0 where ob_cluster_id = ? and ob_cluster_name = ? and locker_id is not null";
    private static final String DELETE_OB_CLUSTER = "delete from mc_ob_cluster " +
            "where ob_cluster_name = ? and ocp_cluster_id = ?";
    private static final String SELECT_BY_OB_CLUSTER_ID = "select `ob_cluster_name` from mc_ob_cluster "
            + "where ob_cluster_id = ?";
    /**
     * Shared column list for SELECT_ALL and every query built on it; it includes locker_id and
     * lock_count, which the lock methods read back.
     */
    private static final String OCP_OB_CLUSTER_COLUMNS = "ocp_cluster_id, ob_cluster_id, ob_cluster_name, "
            + "ocp_ob_cluster_id, type, architecture, rootserver_json, ob_version, locker_id, lock_count";
    private static final String SELECT_ALL = "select " + OCP_OB_CLUSTER_COLUMNS + " from mc_ob_cluster";
    private static final String SELECT_BY_OB_CLUSTER_NAME = SELECT_ALL + " where ob_cluster_name = ?";
    private static final String SELECT_BY_OB_CLUSTER_NAME_AND_TYPE =
            SELECT_ALL + " where ob_cluster_name = ? and type = ?";
    private static final String FIND_LOCKED_OB_CLUSTER_BY_OCP_CLUSTER_ID =
            SELECT_ALL + " where ocp_cluster_id = ? and locker_id is not NULL";
    private static final String FIND_LOCKED_OB_CLUSTER =
            SELECT_ALL + " where locker_id is not NULL";
    private static final String SELECT_BY_OCP_CLUSTER_ID = SELECT_ALL + " where ocp_cluster_id = ?";
    private static final String SELECT_BY_OCP_OB_CLUSTER_ID = SELECT_ALL + " where ocp_ob_cluster_id = ?";
    private static final String SELECT_BY_OCP_CLUSTER_ID_AND_OCP_OB_CLUSTER_ID = SELECT_ALL
            + " where ocp_cluster_id = ? and ocp_ob_cluster_id = ?";
    private static final String SELECT_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID = SELECT_ALL
            + " where ob_cluster_name = ? and ob_cluster_id = ?";
    private static final String SELECT_PRIMARY_OB_CLUSTER_BY_CLUSTER_NAME = SELECT_ALL
            + " where ob_cluster_name = ? and type = 'PRIMARY'";
    private static final String SELECT_OB_CLUSTER_BY_CLUSTER_NAME = SELECT_ALL
            + " where ob_cluster_name = ?";
    private static final String SELECT_ALL_OB_CLUSTERS_BY_CLUSTER_NAME = SELECT_ALL
            + " where ob_cluster_name = ?";
    private static final String UPDATE_OB_CLUSTER_TYPE = "update mc_ob_cluster set type = ? "
            + "where ob_cluster_name = ? and ob_cluster_id = ?";
    private static final String UPDATE_OB_CLUSTER_NAME = "update mc_ob_cluster set ob_cluster_name = ? "
            + "where ob_cluster_name = ? and ob_cluster_id = ?";
    private static final String UPDATE_OB_CLUSTER_VERSION = "update mc_ob_cluster set ob_version = ? "
            + "where ob_cluster_name = ? and ob_cluster_id = ?";
    private static final String DELETE_BY_CLUSTER_NAME_AND_OB_CLUSTER_ID =
            "delete from mc_ob_cluster where ob_cluster_name = ? and ob_cluster_id = ?";

    /**
     * The %s is replaced by the comma-joined quoted names before the query runs.
     */
    private static final String SELECT_OB_CLUSTER_BY_CLUSTER_NAME_IN =
            "select " + OCP_OB_CLUSTER_COLUMNS + " from mc_ob_cluster where ob_cluster_name in (%s)";

    /**
     * Returns only the four columns ObClusterInfo needs, renamed so the bean mapper can match
     * them.
     */
    private static final String CS_SELECT_OB_CLUSTER_BY_NAME =
        "SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
                + "FROM mc_ob_cluster WHERE ob_cluster_name = ?";

    private static final String CS_SELECT_OB_CLUSTER_BY_NAME_AND_OB_CLUSTER_ID =
        "SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
                + "FROM mc_ob_cluster WHERE ob_cluster_name = ? AND ob_cluster_id = ?";

    private static final String CS_SELECT_OB_CLUSTER_BY_NAME_IN =
        "SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
                + "FROM mc_ob_cluster WHERE `ob_cluster_name` in (%s)";

    private static final String CS_SELECT_ALL_OB_CLUSTER =
        "SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json, ob_cluster_name as"
            + " group_name FROM mc_ob_cluster";
}
