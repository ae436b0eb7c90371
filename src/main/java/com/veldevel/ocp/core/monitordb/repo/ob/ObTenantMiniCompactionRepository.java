package com.veldevel.ocp.core.monitordb.repo.ob;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * ObTenantMiniCompactionRepository 用于访问 OB 租户 Mini Compaction 统计信息数据
 */
@Repository
public interface ObTenantMiniCompactionRepository extends JpaRepository<ObTenantMiniCompactionEntity, Long> {

  /**
   * 查询指定租户在时间范围内有交集的 Mini Compaction 信息，按最小开始时间排序
   *
   * @param tenantId  租户的 ID
   * @param startTime 开始时间
   * @param endTime   结束时间
   * @return 指定 OceanBase 租户的 Mini Compaction 信息
   */
  @Query(value = "SELECT * FROM ob_tenant_mini_compaction_info "
          + " WHERE tenant_id = :tenantId AND min_start_time < :endTime AND max_finish_time > :startTime "
          + "ORDER BY min_start_time",
          nativeQuery = true)
  List<ObTenantMiniCompactionEntity> listMiniCompactionsBetween(
          @Param("tenantId") Long tenantId,
          @Param("startTime") Long startTime,
          @Param("endTime") Long endTime);

  /**
   * 获取最后一次采集的时间戳
   *
   * @return 最后一次采集的时间戳
   */
  @Query(value = "SELECT MAX(timestamp) FROM ob_tenant_mini_compaction_info", nativeQuery = true)
  Optional<Long> getLastCollectTime();
}
