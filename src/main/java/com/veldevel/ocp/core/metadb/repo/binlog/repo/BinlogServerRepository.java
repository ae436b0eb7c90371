package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.constant.binlog.BinlogServerStatus;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogServerEntity;

import jakarta.transaction.Transactional;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BinlogServerRepository extends JpaRepository<BinlogServerEntity, Long> {

    void deleteByClusterId(Long clusterId);

    /**
     * Unconditional overwrite. Use compareAndUpdateStatus when a concurrent status change must not
     * be lost.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update BinlogServerEntity e set e.status = ?2 where e.id = ?1")
    void updateStatus(Long id, BinlogServerStatus status);

    /**
     * update binlog server status
     *
     * @param id binlog server id
     * @param status update to this status
     * @param expectedStatus compare to this status, update if equals
     * @return if current status equals to expectedStatus and updated, return 1, else 0
     */
    @Modifying(flushAutomatically = true)
    @Transactional
    @Query("update BinlogServerEntity e set e.status = ?2 where e.id = ?1 and e.status = ?3")
    int compareAndUpdateStatus(Long id, BinlogServerStatus status, BinlogServerStatus expectedStatus);

    /**
     * DISTINCT makes each host id appear once, even when several matching servers share it.
     */
    @Query(value = "SELECT distinct e.hostId FROM BinlogServerEntity e WHERE e.cluster.id in (:clusterIds)")
    List<Long> findAllHostIdByClusterIds(@Param("clusterIds") List<Long> clusterIds);

    /**
     * Expects at most one server per host. More than one match makes this derived query throw.
     */
    Optional<BinlogServerEntity> findByHostId(Long hostId);

    /**
     * Declares no transaction and does not flush first, so it runs inside the caller's
     * transaction.
     */
    @Modifying
    @Query(value = "DELETE FROM BinlogServerEntity e WHERE e.hostId=:hostId")
    void deleteByHostId(@Param("hostId") Long hostId);
}
