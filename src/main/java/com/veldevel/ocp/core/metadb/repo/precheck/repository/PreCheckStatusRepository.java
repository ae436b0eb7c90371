/*
 * Repository for per-item status rows of a pre-check, where each row is addressed by a check id
 * plus an item key. Lookups return one item or all items of a check. Two overloaded bulk updates
 * change the status, and one of them also overwrites the failure cause text. Deletes work by check
 * id or by age. The bulk statements flush first but leave loaded entities stale.
 */
package com.veldevel.ocp.core.metadb.repo.precheck.repository;

import com.veldevel.ocp.core.metadb.repo.precheck.entity.PreCheckStatusEntity;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface PreCheckStatusRepository extends JpaRepository<PreCheckStatusEntity, Long>,
        JpaSpecificationExecutor<PreCheckStatusEntity> {
    
    /**
     * Empty when the pair is absent; duplicate pairs make Spring Data throw.
     */
    Optional<PreCheckStatusEntity> findByCheckIdAndItemKey(String checkId, String itemKey);
    
    List<PreCheckStatusEntity> findByCheckId(String checkId);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("UPDATE PreCheckStatusEntity e SET e.status = :status, e.failedCauseList = :failedCauseList WHERE e.checkId = :checkId AND e.itemKey = :itemKey")
    int updateStatus(@Param("checkId") String checkId, 
                     @Param("itemKey") String itemKey,
                     @Param("status") String status,
                     @Param("failedCauseList") String failedCauseList);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("UPDATE PreCheckStatusEntity e SET e.status = :status WHERE e.checkId = :checkId AND e.itemKey = :itemKey")
    int updateStatus(@Param("checkId") String checkId, 
                     @Param("itemKey") String itemKey,
                     @Param("status") String status);
    
    /**
     * Derived delete that loads every item of the check and removes each one.
     */
    void deleteByCheckId(String checkId);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM PreCheckStatusEntity e WHERE e.createTime < :cutoffTime")
    int deleteByCreateTimeBefore(@Param("cutoffTime") OffsetDateTime cutoffTime);
}
