/*
 * MyBatis mapper that reads and writes OB cluster rows in ob_cluster, mainly their rootserver
 * JSON, plus lookups in ob_cluster_group and mc_ob_cluster. Most ob_cluster reads and updates skip
 * rows whose status is DELETED, DELETING or ABANDONED, but existsObClusterId and the deletes
 * ignore status. The FromMc queries alias mc_ob_cluster columns so they fill the same
 * ObClusterInfo shape as the ob_cluster queries. The rootserver updates stamp
 * rootserver_update_time, which selectByName and selectLatestPrimaryByName sort on, newest first.
 */
package com.veldevel.ocp.core.configurl.dao;

import com.veldevel.ocp.core.configurl.model.ObClusterInfo;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ObClusterMapper {

    /**
     * The SelectKey runs after the insert and writes LAST_INSERT_ID() into the entity's id
     * property; the int returned is the affected row count. Status is not written, so the column
     * default applies.
     */
    @Insert("INSERT INTO  ob_cluster(name, ob_cluster_id, group_id, ob_version)"
        + "     VALUES (#{name}, #{obClusterId}, #{groupId}, #{obVersion})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id",
               resultType = Long.class, before = false)
    int insert(ObClusterEntity obCluster);

    /**
     * Ignores status, so a DELETED or DELETING row with this id still makes the result true.
     */
    @Select("SELECT EXISTS(SELECT 1 FROM ob_cluster WHERE ob_cluster_id = #{obClusterId})")
    boolean existsObClusterId(@Param("obClusterId") Long obClusterId);

    /**
     * DISTINCT because one name can have several rows with different ob_cluster_id values.
     */
    @Select("SELECT DISTINCT name FROM ob_cluster "
            + "WHERE `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<String> selectAllNames();

    /**
     * Inner join, so clusters with no matching group never appear.
     */
    @Select("SELECT DISTINCT c.`name` AS `name` FROM ob_cluster c JOIN ob_cluster_group g ON c.group_id = g.id "
            + "WHERE g.`name` = #{groupName} "
            + " AND c.`status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<String> selectNamesByGroupName(String groupName);

    /**
     * Ordered by id ascending, which gives the rows in insert order.
     */
    @Select("SELECT `name`, ob_cluster_id, `type`, rootserver_json, rootserver_update_time FROM ob_cluster "
            + " WHERE `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED') ORDER BY id ASC")
    List<ObClusterRootserver> selectAll();

    /**
     * Removes every row whatever its status; the result is the number of rows removed.
     */
    @Delete("DELETE FROM ob_cluster WHERE 1=1")
    int deleteAll();

    /**
     * Removes every row with this name, across all ob_cluster_id values and statuses.
     */
    @Delete("DELETE FROM ob_cluster WHERE `name` = #{name}")
    int deleteByName(String name);

    @Delete("DELETE FROM ob_cluster WHERE `name` = #{name} AND ob_cluster_id = #{obClusterId}")
    int deleteByNameAndObClusterId(@Param("name") String name, @Param("obClusterId") Long obClusterId);

    /**
     * Returns one JSON string per live row with this name, so a name with two ob_cluster_id values
     * gives two entries.
     */
    @Select("SELECT rootserver_json FROM ob_cluster WHERE `name` = #{name} "
            + "AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<String> selectRootServersByName(String name);

    @Select("SELECT rootserver_json FROM ob_cluster WHERE `name` = #{name} AND `ob_cluster_id` = #{obClusterId} "
            + "AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<String> selectRootServerByNameAndObClusterId(@Param("name") String name,
                                                      @Param("obClusterId") Long obClusterId);

    /**
     * Most recently updated rootserver comes first.
     */
    @Select("SELECT `name`, ob_cluster_id, `type`, rootserver_json, rootserver_update_time FROM ob_cluster "
            + " WHERE `name` = #{name} AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')"
            + " ORDER BY rootserver_update_time DESC")
    List<ObClusterRootserver> selectByName(String name);

    /**
     * Only types PRIMARY or ordinary qualify, and LIMIT 1 keeps the newest; MyBatis returns null
     * when no row matches.
     */
    @Select("SELECT `name`, ob_cluster_id, `type`, rootserver_json, rootserver_update_time "
            + " FROM ob_cluster WHERE `name` = #{name} AND `type` IN ('PRIMARY', 'ordinary') "
            + " AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')"
            + " ORDER BY rootserver_update_time DESC LIMIT 1 ")
    ObClusterRootserver selectLatestPrimaryByName(String name);

    /**
     * Single-row result; more than one matching row makes MyBatis throw.
     */
    @Select("SELECT `name`, ob_cluster_id, `type`, rootserver_json, rootserver_update_time FROM ob_cluster "
            + "WHERE `name` = #{name} AND `ob_cluster_id` = #{obClusterId} AND `status` NOT IN "
            + "('DELETED', 'DELETING', 'ABANDONED')")
    ObClusterRootserver selectByNameAndObClusterId(@Param("name") String name, @Param("obClusterId") Long obClusterId);

    /**
     * Updates every live row with this name, whatever its ob_cluster_id, and returns how many
     * changed.
     */
    @Update("UPDATE ob_cluster SET rootserver_json = #{rootserverJson}, rootserver_update_time = CURRENT_TIMESTAMP(6) "
            + " WHERE `name` = #{name} AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    int updateRootserverByName(@Param("name") String name, @Param("rootserverJson") String rootserverJson);

    /**
     * Also overwrites type, so callers must pass the current type if it should not change.
     */
    @Update("UPDATE ob_cluster SET rootserver_json = #{rootserverJson}, type = #{type}, "
            + "rootserver_update_time = CURRENT_TIMESTAMP(6) "
            + " WHERE `name` = #{name} AND ob_cluster_id = #{obClusterId} "
            + "AND  `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    int updateRootserverByNameAndObClusterId(@Param("name") String name, @Param("obClusterId") Long obClusterId,
                                             @Param("rootserverJson") String rootserverJson,
                                             @Param("type") String type);

    /**
     * Sets status to DELETING and clears the JSON; since DELETING is then excluded, a second call
     * on the same row changes 0 rows and the row drops out of all status-filtered reads.
     */
    @Update("UPDATE ob_cluster SET status = 'DELETING', rootserver_json = NULL, "
            + "rootserver_update_time = CURRENT_TIMESTAMP(6) "
            + " WHERE name = #{name} AND ob_cluster_id = #{obClusterId}"
            + " AND `status` NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    int offlineByNameAndObClusterId(@Param("name") String name, @Param("obClusterId") Long obClusterId);

    /**
     * LEFT JOIN keeps clusters without a group, with group_name null.
     */
    @Select("SELECT a.id, a.name, a.ob_cluster_id, a.rootserver_json, b.name as group_name FROM ob_cluster a "
            + " LEFT JOIN ob_cluster_group b ON a.group_id = b.id "
            + " WHERE a.name = #{name} AND a.status NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<ObClusterInfo> selectObClusterByName(@Param("name") String name);

    /**
     * mc_ob_cluster has no status filter here, so every row with the name is returned.
     */
    @Select("SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
            + "FROM mc_ob_cluster WHERE ob_cluster_name = #{name}")
    List<ObClusterInfo> selectObClusterByNameFromMc(@Param("name") String name);

    @Select("SELECT a.id, a.name, a.ob_cluster_id, a.rootserver_json, b.name as group_name FROM ob_cluster a "
            + " LEFT JOIN ob_cluster_group b ON a.group_id = b.id "
            + " WHERE a.name = #{name} AND a.ob_cluster_id = #{obClusterId} "
            + "AND a.status NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    ObClusterInfo selectObClusterByNameAndObClusterId(@Param("name") String name,
                                                      @Param("obClusterId") Long obClusterId);

    @Select("SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
            + "FROM mc_ob_cluster "
            + "WHERE ob_cluster_name = #{name} AND ob_cluster_id = #{obClusterId}")
    ObClusterInfo selectObClusterByNameAndObClusterIdFromMc(@Param("name") String name,
                                                            @Param("obClusterId") Long obClusterId);

    /**
     * The script's foreach expands names into an IN list, for example two names give IN (?, ?).
     */
    @Select("<script> SELECT ocp_ob_cluster_id as id, ob_cluster_name as name, ob_cluster_id, rootserver_json "
        + "FROM mc_ob_cluster "
        + "WHERE `ob_cluster_name` in <foreach item='name' collection='names' open='(' separator=',' close=')'>"
        + "#{name}</foreach></script>")
    List<ObClusterInfo> selectObClusterByNamesInFromMc(@Param("names") Collection<String> names);

    /**
     * Same columns as selectObClusterByName but for every live cluster.
     */
    @Select("SELECT a.id, a.name, a.ob_cluster_id, a.rootserver_json, b.name as group_name FROM ob_cluster a "
            + " LEFT JOIN ob_cluster_group b ON a.group_id = b.id "
            + " WHERE a.status NOT IN ('DELETED', 'DELETING', 'ABANDONED')")
    List<ObClusterInfo> selectAllObCluster();

}
