/*
 * Spring Data JPA repository for pre-check context rows, keyed by a string check id. It offers
 * derived lookups and deletes plus JPQL bulk updates. Each bulk update and bulk delete runs in its
 * own transaction and flushes pending changes before it executes. It does not clear the
 * persistence context, so entities already loaded keep their old values until refreshed.
 */
package com.veldevel.ocp.core.metadb.repo.precheck.repository;

import com.veldevel.ocp.core.metadb.repo.precheck.entity.PreCheckContextEntity;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface PreCheckContextRepository extends JpaRepository<PreCheckContextEntity, Long>,
        JpaSpecificationExecutor<PreCheckContextEntity> {
    
    /**
     * Returns empty when no row has the check id; if several rows share it, Spring Data throws
     * instead of choosing one.
     */
    Optional<PreCheckContextEntity> findByCheckId(String checkId);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("UPDATE PreCheckContextEntity e SET e.context = :context WHERE e.checkId = :checkId")
    int updateContext(@Param("checkId") String checkId,
                      @Param("context") String context);
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("UPDATE PreCheckContextEntity e SET e.taskId = :taskId WHERE e.checkId = :checkId")
    int updateTaskId(@Param("checkId") String checkId,
                     @Param("taskId") Long taskId);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("UPDATE PreCheckContextEntity e SET e.isTaskSuccess = :isTaskSuccess WHERE e.taskId = :taskId")
    int updateTaskSuccessByTaskId(@Param("taskId") Long taskId,
                              @Param("isTaskSuccess") Boolean isTaskSuccess);
    
    /**
     * Derived delete: matching entities are loaded and removed one by one, so entity callbacks
     * run, unlike the JPQL bulk delete below.
     */
    void deleteByCheckId(String checkId);
    
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("DELETE FROM PreCheckContextEntity e WHERE e.createTime < :cutoffTime")
    int deleteByCreateTimeBefore(@Param("cutoffTime") OffsetDateTime cutoffTime);
}
