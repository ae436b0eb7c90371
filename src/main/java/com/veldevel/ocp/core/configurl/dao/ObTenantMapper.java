/*
 * MyBatis mapper for ob_tenant rows, which point at ob_cluster through cluster_id and are
 * addressed by that id plus the tenant name. The reads join ob_cluster to add the cluster name and
 * return service_name lowercased. The insert and updateRoleAndServiceName set service_name_status,
 * which selectByClusterNameAndObClusterId and selectAllObTenantInfo filter on.
 */
package com.veldevel.ocp.core.configurl.dao;

import com.veldevel.ocp.core.configurl.model.ObTenantInfo;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ObTenantMapper {

    /**
     * The WHERE on b's columns drops tenants without a cluster, so the LEFT JOIN acts as an inner
     * join; only tenants with a VALID service name are returned.
     */
    @Select("SELECT a.name, a.ob_tenant_id, b.name as cluster_name, a.role, LOWER(a.service_name) as service_name "
        + "FROM ob_tenant a LEFT JOIN ob_cluster b ON a.cluster_id = b.id "
        + "WHERE b.name = #{obClusterName} AND b.ob_cluster_id = #{obClusterId} "
        + "AND a.service_name_status = 'VALID'")
    List<ObTenantInfo> selectByClusterNameAndObClusterId(@Param("obClusterName") String obClusterName,
                                                         @Param("obClusterId") Long obClusterId);

    /**
     * Unlike the other reads, this has no service_name_status filter, so tenants without a valid
     * service name are included.
     */
    @Select("SELECT a.name, a.ob_tenant_id, b.name as cluster_name, a.role, LOWER(a.service_name) as service_name "
            + "FROM ob_tenant a LEFT JOIN ob_cluster b ON a.cluster_id = b.id "
            + "WHERE a.name = #{tenantName}"
            + " AND b.name = #{obClusterName}")
    List<ObTenantInfo> selectByClusterNameAndTenantName(@Param("obClusterName") String obClusterName,
                                                        @Param("tenantName") String tenantName);

    /**
     * Keeps tenants whose cluster row is missing, with cluster_name null.
     */
    @Select("SELECT a.name, a.ob_tenant_id, b.name as cluster_name, a.role, LOWER(a.service_name) as service_name "
        + "FROM ob_tenant a LEFT JOIN ob_cluster b ON a.cluster_id = b.id "
        + "WHERE a.service_name_status = 'VALID'")
    List<ObTenantInfo> selectAllObTenantInfo();

    /**
     * cluster_id comes from the nested obCluster.id, so obCluster must be set; the generated id is
     * written back to the entity after the insert.
     */
    @Insert("INSERT INTO ob_tenant(ob_tenant_id, name, role, status, cluster_id, zone_list,"
            + " locality, service_name, service_name_status) "
            + "VALUES (#{obTenantId}, #{name}, #{role}, #{status}, #{obCluster.id}, #{zoneListStr}, "
            + "#{locality}, #{serviceName}, #{serviceNameStatus})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id",
               resultType = Long.class, before = false)
    int insert(ObTenantEntity tenant);

    /**
     * The status follows the new service name: a null serviceName sets the status to NULL, and any
     * non-null one, such as "svc", sets VALID, so the tenant then shows up in the VALID-filtered
     * reads.
     */
    @Update("UPDATE ob_tenant SET role = #{role}, service_name = #{serviceName}, "
            + "service_name_status = (CASE WHEN #{serviceName} IS NULL THEN NULL ELSE 'VALID' END)"
            + " WHERE cluster_id = #{clusterId}"
            + " AND name = #{tenantName}")
    int updateRoleAndServiceName(@Param("clusterId") Long clusterId, @Param("tenantName") String tenantName,
                                 @Param("role") String role, @Param("serviceName") String serviceName);

    @Delete("DELETE FROM ob_tenant WHERE cluster_id = #{clusterId} AND name = #{tenantName}")
    int deleteTenant(@Param("clusterId") Long clusterId,
                     @Param("tenantName") String tenantName);

    /**
     * clusterId is ob_cluster.id, not ob_cluster_id.
     */
    @Delete("DELETE FROM ob_tenant WHERE cluster_id = #{clusterId}")
    int deleteTenantByClusterId(Long clusterId);

    /**
     * Deletes tenants of every ob_cluster row with this name, across all ob_cluster_id values and
     * statuses.
     */
    @Delete("DELETE FROM ob_tenant WHERE cluster_id IN (SELECT id FROM ob_cluster WHERE name = #{clusterName})")
    int deleteTenantByClusterName(String clusterName);

}
