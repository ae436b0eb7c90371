package com.veldevel.ocp.core.monitordb.repo.ob;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * ObTenantMiniCompactionEntity 表示 OceanBase 租户 Mini Compaction 统计信息实体类
 */
@Entity
@Data
@Table(name = "ob_tenant_mini_compaction_info")
public class ObTenantMiniCompactionEntity {

  /**
   * 记录的唯一标识，自增主键
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", nullable = false)
  private Long id;

  /**
   * 租户 ID
   */
  @Column(name = "tenant_id", nullable = false)
  private Long tenantId;

  /**
   * 所属 OceanBase 集群的 ID
   */
  @Column(name = "ob_cluster_id", nullable = false)
  private Long obClusterId;

  /**
   * 集群名称
   */
  @Column(name = "cluster_name", nullable = false)
  private String clusterName;

  /**
   * 采集时间戳
   */
  @Column(name = "timestamp", nullable = false)
  private Long timestamp;

  /**
   * Tablet数量
   */
  @Column(name = "tablet_count", nullable = false)
  private Long tabletCount;

  /**
   * Compaction 占用总大小
   */
  @Column(name = "total_occupy_size", nullable = false)
  private Long totalOccupySize;

  /**
   * 总行数
   */
  @Column(name = "total_row_count", nullable = false)
  private Long totalRowCount;

  /**
   * 最小 Compaction 开始时间
   */
  @Column(name = "min_start_time", nullable = false)
  private Long minStartTime;

  /**
   * 最大 Compaction 完成时间
   */
  @Column(name = "max_finish_time", nullable = false)
  private Long maxFinishTime;
}
