/*
 * MyBatis mapper for ob_cluster_idx_id, which maps a cluster name plus index to a cluster id.
 */
package com.veldevel.ocp.core.configurl.dao;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;

@Mapper
public interface ObClusterIdxIdMapper {

    /**
     * LAST_INSERT_ID() is read after the insert and stored in the entity's id.
     */
    @Insert("INSERT INTO  ob_cluster_idx_id(cluster_name, cluster_idx, cluster_id) "
            + "VALUES (#{clusterName}, #{clusterIdx}, #{clusterId})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id", resultType = Long.class, before = false)
    int insert(ObClusterIdxIdEntity entity);


    /**
     * Returns the cluster_id for the given name and index, or null when no row matches; MyBatis
     * raises an error if more than one row matches.
     */
    @Select("SELECT cluster_id "
            + "FROM ob_cluster_idx_id "
            + "WHERE cluster_name = #{clusterName} AND cluster_idx = #{clusterIdx}")
    Long selectClusterIdByNameAndIdx(
        @Param("clusterName") String clusterName,
        @Param("clusterIdx") Long clusterIdx);

    /**
     * Removes every index mapping for the named cluster and returns how many rows were deleted.
     */
    @Delete("DELETE FROM ob_cluster_idx_id WHERE cluster_name=#{clusterName}")
    int deleteByClusterName(String clusterName);

    /**
     * WHERE 1=1 matches all rows, clearing every mapping.
     */
    @Delete("DELETE FROM ob_cluster_idx_id WHERE 1=1")
    int deleteAll();
}
