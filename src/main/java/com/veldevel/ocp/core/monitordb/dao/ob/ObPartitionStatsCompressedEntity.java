/*
 * Row of ob_hist_partition_stats_compressed. It holds one compressed binary value of partition
 * statistics, found by cluster, tenant name, tenant id and timestamp, and the mapper binds it by
 * property name.
 */
package com.veldevel.ocp.core.monitordb.dao.ob;

import jakarta.persistence.Column;
import jakarta.persistence.Lob;

import lombok.Data;

@Data
public class ObPartitionStatsCompressedEntity {

    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    @Column(name = "tenant_name", nullable = false)
    private String tenantName;

    @Column(name = "ob_tenant_id", nullable = false)
    private Long obTenantId;

    @Column(name = "timestamp", nullable = false)
    private Long timestamp;

    @Lob
    @Column(name = "value_compressed_binary", nullable = false)
    private byte[] valueCompressedBinary;

}
