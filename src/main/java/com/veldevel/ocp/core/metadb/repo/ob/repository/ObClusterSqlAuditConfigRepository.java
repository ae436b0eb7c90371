/*
 * Spring Data JPA repository for per-cluster SQL audit configuration, with lookups by cluster or
 * external storage, an enable toggle and a delete of a cluster's configuration.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterSqlAuditConfigEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObClusterSqlAuditConfigRepository
        extends JpaRepository<ObClusterSqlAuditConfigEntity, Long>,
        JpaSpecificationExecutor<ObClusterSqlAuditConfigEntity> {

    /**
     * At most one configuration per cluster is expected, and more than one makes the Optional
     * lookup fail.
     */
    Optional<ObClusterSqlAuditConfigEntity> findByClusterId(Long clusterId);

    List<ObClusterSqlAuditConfigEntity> findByExternalStorageId(Long externalStorageId);

    /**
     * Sets the enabled flag by row id after flushing pending changes, and returns 0 when the id is
     * absent.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterSqlAuditConfigEntity e set e.enabled = ?2 where e.id = ?1")
    int updateEnabled(Long id, boolean enabled);

    /**
     * The only filter is the cluster id, so every configuration row of that cluster is removed.
     * The JPQL bulk delete runs directly in the database without loading entities or flushing
     * first.
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM ObClusterSqlAuditConfigEntity e WHERE e.clusterId = :clusterId")
    void deleteByServiceTypeAndServiceId(@Param("clusterId") Long clusterId);
}
