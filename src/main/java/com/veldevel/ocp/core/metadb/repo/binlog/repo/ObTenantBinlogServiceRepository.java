/*
 * Repository for tenant binlog service rows with lookups by cluster, by tenant or by cluster plus
 * instance name, a multi-tenant IN query, a derived delete by tenant and bulk column updates keyed
 * by tenant id.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.ObTenantBinlogServiceEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObTenantBinlogServiceRepository extends JpaRepository<ObTenantBinlogServiceEntity, Long> {

    List<ObTenantBinlogServiceEntity> findByBinlogClusterId(Long binlogClusterId);

    /**
     * Optional allows at most one service per tenant; if more rows match, Spring Data throws
     * instead of picking one.
     */
    Optional<ObTenantBinlogServiceEntity> findByTenantId(Long tenantId);

    Optional<ObTenantBinlogServiceEntity> findByBinlogClusterIdAndBinlogInstanceName(Long clusterId, String name);

    void deleteByTenantId(Long tenantId);

    @Query(value = "SELECT e FROM ObTenantBinlogServiceEntity e "
            + "WHERE e.tenantId IN (:tenantIds)")
    List<ObTenantBinlogServiceEntity> findAllByTenantIds(@Param("tenantIds") List<Long> tenantIds);

    /**
     * Matches by tenantId, not id, so every row of that tenant changes; pending changes are
     * flushed first, but entities already loaded are not refreshed.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ObTenantBinlogServiceEntity e set e.sysUserName = ?2 where e.tenantId = ?1")
    void updateSysUserName(Long tenantId, String sysUserName);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ObTenantBinlogServiceEntity e set e.binlogInstanceName = ?2 where e.tenantId = ?1")
    void updateInstanceName(Long tenantId, String binlogInstanceName);

    /**
     * The JSON string is stored as given.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ObTenantBinlogServiceEntity e set e.binlogInstanceInfoJson = ?2 where e.tenantId = ?1")
    void updateInstanceInfo(Long tenantId, String binlogInstanceInfoJson);

    /**
     * Returns nothing, so a tenant with no row is silently ignored.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ObTenantBinlogServiceEntity e set e.status = ?2 where e.tenantId = ?1")
    void updateStatus(Long tenantId, TenantBinlogServiceStatus status);
}
