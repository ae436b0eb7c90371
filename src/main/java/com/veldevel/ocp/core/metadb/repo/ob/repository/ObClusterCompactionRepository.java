/*
 * Spring Data JPA repository over per-cluster compaction records identified by cluster id and
 * version. It offers single-row lookups, the newest version of a cluster, paged lookup by status,
 * a one-shot flag update and bulk removal of a cluster's records.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterCompactionEntity;
import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface ObClusterCompactionRepository
        extends JpaRepository<ObClusterCompactionEntity, Long>,
        JpaSpecificationExecutor<ObClusterCompactionEntity> {

    Optional<ObClusterCompactionEntity> findByClusterIdAndVersion(Long clsuterId, Long version);

    /**
     * Sorts the cluster's rows by version descending and keeps the first, so the result is the
     * highest version, or empty when the cluster has no records.
     */
    Optional<ObClusterCompactionEntity> findFirstByClusterIdOrderByVersionDesc(Long clsuterId);

    Page<ObClusterCompactionEntity> findByClusterIdAndStatus(Long clsuterId, ObCompactionStatus status,
            Pageable pageable);

    /**
     * Flips statsCollected only while it is still false. The first caller for a cluster and
     * version gets a nonzero count and later callers get 0, which tells a caller whether it
     * claimed the version. Pending changes are flushed before the update runs.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterCompactionEntity e set e.statsCollected = true where e.clusterId = ?1"
            + " AND e.version = ?2 and e.statsCollected = false")
    int setStatsCollectedByClusterIdAndVersion(Long clusterId, Long version);

    /**
     * Derived delete that removes every compaction record of the cluster inside one transaction.
     */
    @Transactional
    void
            deleteAllByClusterId(Long clusterId);

}
