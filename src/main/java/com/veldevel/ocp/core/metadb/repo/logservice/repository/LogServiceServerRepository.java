/*
 * Repository for log service servers, which reach their cluster only through the zone association.
 * Queries filter on e.zone.clusterId, and the cluster-wide delete first selects the cluster's zone
 * ids. Bulk updates and deletes flush first and return affected row counts.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.repository;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceServerEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceServerStatus;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LogServiceServerRepository extends JpaRepository<LogServiceServerEntity, Long>,
        JpaSpecificationExecutor<LogServiceServerEntity> {

    Optional<LogServiceServerEntity> findByHostId(Long hostId);

    /**
     * DISTINCT returns each host once, even when several servers in the listed clusters share it.
     */
    @Query("SELECT DISTINCT e.hostId FROM LogServiceServerEntity e WHERE e.zone.clusterId IN (:clusterIds)")
    List<Long> findAllHostIdByClusterIds(@Param("clusterIds") List<Long> clusterIds);

    /**
     * The subquery finds servers through their zone rows, so this must run before
     * LogServiceZoneRepository.deleteByClusterId; with the zones gone it would match nothing.
     */
    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM LogServiceServerEntity e WHERE e.zone.id IN (SELECT z.id FROM LogServiceZoneEntity z WHERE z.clusterId = :clusterId)")
    int deleteByClusterId(@Param("clusterId") Long clusterId);

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceServerEntity e SET e.status = :status WHERE e.id = :id")
    int updateStatus(@Param("id") Long id, @Param("status") LogServiceServerStatus status);

    /**
     * One statement sets the same status on every id; the returned count is below ids.size() when
     * some ids do not exist.
     */
    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceServerEntity e SET e.status = :status WHERE e.id IN :ids")
    int batchUpdateStatus(@Param("ids") List<Long> ids, @Param("status") LogServiceServerStatus status);

    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM LogServiceServerEntity e WHERE e.zone.id = :zoneId")
    int deleteByZoneId(@Param("zoneId") Long zoneId);

    @Query("SELECT e FROM LogServiceServerEntity e WHERE e.zone.clusterId = :clusterId")
    List<LogServiceServerEntity> findAllByClusterId(Long clusterId);

    @Modifying(flushAutomatically = true)
    @Query("UPDATE LogServiceServerEntity e SET e.isLm = :isLm WHERE e.ip = :ip AND e.svrPort = :svrPort")
    int updateLmLeaderByIpAndSvrPort(String ip, int svrPort, boolean isLm);

}
