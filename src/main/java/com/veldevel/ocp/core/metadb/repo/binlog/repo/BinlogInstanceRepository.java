/*
 * Data access for binlog instance rows: lookups by cluster and name, by service and by cluster,
 * single-column bulk updates and two derived deletes. The JPQL updates flush pending changes and
 * then write to the database directly, so entities already loaded in the same persistence context
 * can keep old values.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.constant.binlog.BinlogInstanceRole;
import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogInstanceEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface BinlogInstanceRepository extends JpaRepository<BinlogInstanceEntity, Long> {

    /**
     * Derived delete loads matching entities and removes each one inside its own transaction,
     * rolling back on any exception, checked ones included.
     */
    @Transactional(rollbackFor = Exception.class)
    void deleteByObTenantBinlogServiceId(Long serviceId);

    /**
     * Navigates the binlogCluster association, so the filter compares the related cluster's id
     * rather than a plain field.
     */
    @Query(value = "SELECT e FROM BinlogInstanceEntity e "
            + "WHERE e.binlogCluster.id = :binlogClusterId and e.instanceName = :instanceName")
    Optional<BinlogInstanceEntity> findByBinlogClusterIdAndAndInstanceName(
            @Param("binlogClusterId") Long binlogClusterId, @Param("instanceName") String instanceName);

    /**
     * Native SQL on binlog_instance, so these column names must match the table schema, not the
     * entity fields.
     */
    @Query(value = "SELECT * FROM binlog_instance where service_id = :serviceId", nativeQuery = true)
    List<BinlogInstanceEntity> findAllByServiceId(@Param("serviceId") Long serviceId);

    @Query(value = "SELECT * FROM binlog_instance where binlog_cluster_id = :binlogClusterId", nativeQuery = true)
    List<BinlogInstanceEntity> findAllByBinlogClusterId(@Param("binlogClusterId") Long binlogClusterId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogInstanceEntity e set e.status = ?2 where e.id = ?1")
    void updateStatus(Long id, TenantBinlogServiceStatus status);

    /**
     * Targets a row by instance name within a cluster instead of by id; no row changes if that
     * pair is absent.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogInstanceEntity e set e.status = ?3 "
            + "where e.instanceName = ?1 and e.binlogCluster.id = ?2")
    void updateStatusByBinlogInstanceName(String instanceName, Long binlogClusterId, TenantBinlogServiceStatus status);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogInstanceEntity e set e.ip = ?2 where e.id = ?1")
    void updateIp(Long id, String ip);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogInstanceEntity e set e.role = ?2 where e.id = ?1")
    void updateRole(Long id, BinlogInstanceRole role);

    /**
     * Stores the instance info as a raw JSON string; nothing here parses or checks it.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogInstanceEntity e set e.binlogInstanceInfoJson = ?2 where e.id = ?1")
    void updateInstanceInfo(Long id, String binlogInstanceInfoJson);

    @Transactional(rollbackFor = Exception.class)
    void deleteByBinlogClusterIdAndInstanceName(Long binlogClusterId, String instanceName);
}
