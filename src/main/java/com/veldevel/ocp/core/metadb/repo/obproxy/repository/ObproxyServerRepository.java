/*
 * Stores proxy server rows and offers row-locking reads, id and host projections by cluster, and
 * conditional bulk updates of status, activity time and proxy id.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.constant.obproxy.ObproxyServerStatus;
import com.veldevel.ocp.core.constant.operation.OperateStatus;
import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;

import jakarta.persistence.LockModeType;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxyServerRepository
        extends JpaRepository<ObproxyServerEntity, Long>, JpaSpecificationExecutor<ObproxyServerEntity> {

    Optional<ObproxyServerEntity> findByHostId(Long hostId);

    /**
     * Pessimistic write lookups take a row lock that lasts until the surrounding transaction ends,
     * so they need an active transaction; an empty result means no row matched every given
     * condition.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    Optional<ObproxyServerEntity> findByIdAndStatusAndOperateStatus(Long id, ObproxyServerStatus status,
            OperateStatus operateStatus);

    // find by id and lock
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    Optional<ObproxyServerEntity> findByIdAndOperateStatus(Long id, OperateStatus operateStatus);

    // alias of findById that locks the row
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("SELECT odp from ObproxyServerEntity odp where odp.id = :obproxyServerId")
    Optional<ObproxyServerEntity> findByIdForUpdate(@Param("obproxyServerId") Long obproxyServerId);

    /**
     * Bulk delete that skips the persistence context and returns the number of rows removed; it
     * opens no transaction of its own, so it runs in the caller's.
     */
    @Modifying
    @Query("DELETE FROM ObproxyServerEntity e WHERE e.hostId=:hostId")
    int deleteByHostId(@Param("hostId") Long hostId);

    /**
     * Builds one Pair per server through the constructor expression, holding cluster id first and
     * host id second.
     */
    @Query("SELECT NEW com.veldevel.ocp.common.lang.Pair(e.cluster.id, e.hostId) FROM ObproxyServerEntity e")
    List<Pair<Long, Long>> findAllClusterIdHostId();

    @Query("SELECT e.hostId FROM ObproxyServerEntity e WHERE e.cluster.id IN (:clusterIds)")
    List<Long> findAllHostIdByClusterIds(@Param("clusterIds") List<Long> clusterIds);

    @Query("SELECT e.id FROM ObproxyServerEntity e WHERE e.cluster.id IN (:clusterIds)")
    List<Long> findAllIdByClusterIds(@Param("clusterIds") List<Long> clusterIds);

    @Query("SELECT e FROM ObproxyServerEntity e WHERE e.cluster.id IN (:clusterIds)")
    List<ObproxyServerEntity> findAllByClusterIds(@Param("clusterIds") List<Long> clusterIds);

    /**
     * Works as compare-and-set: returns 1 when the row still had oldStatus and was switched, and 0
     * when the status had changed or the id is absent, so callers can detect a lost race. Pending
     * changes are flushed first so the update sees them.
     */
    @Modifying(flushAutomatically = true)
    @Transactional
    @Query("update ObproxyServerEntity o set o.status = ?2 where o.id = ?1 and o.status = ?3")
    int compareAndUpdateStatus(Long id, ObproxyServerStatus newStatus, ObproxyServerStatus oldStatus);

    /**
     * Bulk updates do not refresh entities already loaded in the persistence context, so a loaded
     * entity keeps its old value.
     */
    @Modifying(flushAutomatically = true)
    @Transactional
    @Query("update ObproxyServerEntity o set o.lastActiveTime = ?2 where o.id = ?1")
    void updateActiveTime(Long odpId, OffsetDateTime lastActiveTime);

    @Modifying(flushAutomatically = true)
    @Transactional
    @Query("update ObproxyServerEntity o set o.obproxyId = ?2 where o.id = ?1")
    void updateProxyId(Long id, Long obproxyId);

    /**
     * A cluster with no servers yields no pair, because grouping only sees existing rows.
     */
    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(a.cluster.id, count(1)) "
            + "FROM ObproxyServerEntity a GROUP BY a.cluster.id")
    List<Pair<Long, Long>> countByClusterId();
}
