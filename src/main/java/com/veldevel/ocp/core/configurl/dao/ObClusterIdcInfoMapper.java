/*
 * MyBatis mapper for ob_cluster_idc_info, which records a region and IDC for each cluster; rows
 * are inserted one at a time and read back as ObClusterIdcRegion pairs.
 */
package com.veldevel.ocp.core.configurl.dao;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;

@Mapper
public interface ObClusterIdcInfoMapper {


    /**
     * LAST_INSERT_ID() is read after the insert and copied into the entity's id.
     */
    @Insert("INSERT INTO  ob_cluster_idc_info(cluster_name, cluster_id, region, idc) "
            + "    VALUES (#{clusterName}, #{clusterId}, #{region}, #{idc})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id", resultType = Long.class, before = false)
    int insert(ObClusterIdcInfoEntity entity);

    /**
     * Rows are sorted by region, then IDC, so for stored rows (r2,a), (r1,b), (r1,a) the list is
     * r1/a, r1/b, r2/a; an unmatched name and id give an empty list.
     */
    @Select("SELECT region, idc FROM ob_cluster_idc_info "
            + "  WHERE cluster_name = #{clusterName} AND cluster_id = #{clusterId} "
            + "ORDER BY region ASC, idc ASC")
    List<ObClusterIdcRegion> selectIdcRegionInfoByClusterNameAndId(
        @Param("clusterName") String clusterName,
        @Param("clusterId") Long clusterId);

    /**
     * Matches on name alone, so rows for every cluster id sharing that name are merged into one
     * sorted list, including repeated pairs.
     */
    @Select("SELECT region, idc FROM ob_cluster_idc_info "
            + "  WHERE cluster_name = #{clusterName} "
            + "ORDER BY region ASC, idc ASC")
    List<ObClusterIdcRegion> selectIdcRegionInfoByClusterName(@Param("clusterName") String clusterName);

    /**
     * Deletes every row in the table.
     */
    @Delete("DELETE FROM ob_cluster_idc_info WHERE 1=1")
    int deleteAll();
}
