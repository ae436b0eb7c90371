/*
 * Repository for zone rows, each linked to its cluster by clusterId, with lookup and delete by
 * cluster plus zone name and bulk status updates. Modifying queries flush first and return
 * affected row counts, so a 0 from deleteByClusterIdAndName means the cluster had no zone with
 * that name.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.repository;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceZoneEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceZoneStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LogServiceZoneRepository extends JpaRepository<LogServiceZoneEntity, Long>,
        JpaSpecificationExecutor<LogServiceZoneEntity> {

    /**
     * Deletes zones only; LogServiceServerRepository.deleteByClusterId finds servers through these
     * zone rows, so it has to run before this.
     */
    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM LogServiceZoneEntity e WHERE e.clusterId = :clusterId")
    int deleteByClusterId(@Param("clusterId") Long clusterId);

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceZoneEntity e SET e.status = :status WHERE e.id = :id")
    int updateStatus(@Param("id") Long id, @Param("status") LogServiceZoneStatus status);

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceZoneEntity e SET e.status = :status WHERE e.id IN :ids")
    int batchUpdateStatus(@Param("ids") List<Long> ids, @Param("status") LogServiceZoneStatus status);

    /**
     * Empty when the cluster has no zone with that name.
     */
    Optional<LogServiceZoneEntity> findByClusterIdAndName(Long logServiceClusterId, String zoneName);

    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM LogServiceZoneEntity e WHERE e.clusterId = :clusterId AND e.name = :name")
    int deleteByClusterIdAndName(@Param("clusterId") Long clusterId, @Param("name") String name);
}
