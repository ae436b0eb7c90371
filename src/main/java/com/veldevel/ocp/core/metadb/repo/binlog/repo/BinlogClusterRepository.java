/*
 * Repository for binlog cluster rows with bulk JPQL updates of status and version, an id-only
 * listing and two lookups by name.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.constant.binlog.BinlogClusterStatus;
import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;

import jakarta.transaction.Transactional;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface BinlogClusterRepository extends JpaRepository<BinlogClusterEntity, Long> {

    /**
     * Bulk update bypasses the entity lifecycle; flushAutomatically writes pending changes first,
     * and the returned count is 0 when no row has that id.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogClusterEntity e set e.status = ?2 where e.id = ?1")
    int updateStatus(Long id, BinlogClusterStatus status);

    /**
     * Projects only the id column, so no entities are loaded.
     */
    @Query(value = "SELECT h.id FROM BinlogClusterEntity h")
    List<Long> findAllIds();

    @Query(value = "SELECT h FROM BinlogClusterEntity h where h.name = ?1")
    Optional<BinlogClusterEntity> findByNameEquals(String name);

    /**
     * Same pattern as updateStatus, returning the number of rows changed.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogClusterEntity e set e.version = ?2 where e.id = ?1")
    int updateClusterVersion(Long id, String version);

    Optional<BinlogClusterEntity> findByName(String name);
}
