/*
 * Repository for binlog compatibility info, looked up by binlog version and updated in place by
 * rewriting its JSON compatibility column.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.repo;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogObCompatibilityInfoEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface BinlogObCompatibilityInfoRepository extends JpaRepository<BinlogObCompatibilityInfoEntity, Long> {

    Optional<BinlogObCompatibilityInfoEntity> findByBinlogVersion(String binlogVersion);

    /**
     * Bulk JPQL update after flushing pending changes; it returns nothing, so a missing id passes
     * silently.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update BinlogObCompatibilityInfoEntity e set e.versionCompatibleJson = ?2 where e.id = ?1")
    void updateVersionCompatibleJson(Long id, String versionCompatibleJson);

}
