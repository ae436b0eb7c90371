/*
 * Health check result repository adding specification queries and time-based lookup and cleanup.
 */
package com.veldevel.ocp.core.metadb.repo.healthcheck;

import java.time.OffsetDateTime;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface HealthCheckResultRepository
        extends JpaRepository<HealthCheckResultEntity, Long>, JpaSpecificationExecutor<HealthCheckResultEntity> {

    /**
     * Newest result for the cluster by createTime; empty when the cluster has none.
     */
    Optional<HealthCheckResultEntity> getTopByClusterIdOrderByCreateTimeDesc(Long clusterId);

    /**
     * Removes rows strictly older than createTime, returning how many were deleted.
     */
    int deleteByCreateTimeLessThan(OffsetDateTime createTime);

    /**
     * Inclusive bound, unlike the delete above: rows at exactly timePoint match.
     */
    @Query("SELECT DISTINCT e.id FROM HealthCheckResultEntity e WHERE e.createTime <= :timePoint")
    Set<Long> findIdByTimeLessThan(@Param("timePoint") OffsetDateTime timePoint);
}
