/*
 * MyBatis mapper over ob_hist_partition_stats_compressed that writes compressed partition
 * statistics rows, finds a tenant's newest timestamp, reads one row back and clears the table. A
 * reader can call maxTimestampOfTenant for the latest snapshot time and then call selectBy with
 * that timestamp to load it.
 */
package com.veldevel.ocp.core.monitordb.dao.ob;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ObPartitionStatsCompressedMapper {

    /**
     * With MySQL REPLACE, a row that clashes on a primary or unique key is deleted before the
     * insert, so rewriting the same key overwrites it and the count returned can be 2.
     */
    @Insert({"REPLACE INTO  ob_hist_partition_stats_compressed(",
        " cluster_id, tenant_name, ob_tenant_id, `timestamp`, value_compressed_binary) VALUES (",
        " #{clusterId}, #{tenantName}, #{obTenantId}, #{timestamp}, #{valueCompressedBinary})"})
    int replace(ObPartitionStatsCompressedEntity entity);

    /**
     * Gives null when the tenant has no rows, which is why the return type is a boxed Long.
     */
    @Select({"SELECT MAX(`timestamp`) as max_timestamp FROM ob_hist_partition_stats_compressed ",
        " WHERE cluster_id=#{clusterId} AND tenant_name=#{tenantName} AND ob_tenant_id=#{obTenantId}"})
    Long maxTimestampOfTenant(@Param("clusterId") Long clusterId, @Param("tenantName") String tenantName,
        @Param("obTenantId") Long obTenantId);

    /**
     * Matches on all four columns. The parameters are primitive, so null can't be passed; it gives
     * null when no row matches.
     */
    @Select({"SELECT cluster_id, tenant_name, ob_tenant_id, `timestamp`, value_compressed_binary",
        " FROM ob_hist_partition_stats_compressed ",
        " WHERE cluster_id=#{clusterId} AND tenant_name=#{tenantName} ",
        " AND ob_tenant_id=#{obTenantId} AND `timestamp`=#{timestamp}"})
    ObPartitionStatsCompressedEntity selectBy(@Param("clusterId") long clusterId,
            @Param("tenantName") String tenantName,
            @Param("obTenantId") long obTenantId, @Param("timestamp") long timestamp);

    /**
     * WHERE 1=1 matches every row, so this empties the whole table.
     */
    @Delete("DELETE FROM ob_hist_partition_stats_compressed WHERE 1=1")
    int deleteAll();

}
