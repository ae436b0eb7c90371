/*
 * Repository for subtask failure records, read per subtask and deleted in bulk by subtask ids.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskFailedRecordEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SubtaskFailedRecordRepository extends JpaRepository<SubtaskFailedRecordEntity, Long> {

    List<SubtaskFailedRecordEntity> findAllBySubtaskId(Long subtaskId);

    @Transactional
    int deleteAllBySubtaskIdIn(Collection<Long> subtaskIds);

    /**
     * The LEFT JOIN leaves si.id null for records whose subtask_instance row is gone, so only
     * those orphan subtask ids are returned. Each call returns at most limit ids, in no set order.
     */
    @Query(value = "SELECT DISTINCT subtask_id FROM subtask_failed_record sfr "
            + "LEFT JOIN subtask_instance si ON si.id = sfr.subtask_id WHERE si.id IS NULL LIMIT :limit", nativeQuery = true)
    Set<Long> findOrphanSubtaskIds(@Param("limit") int limit);
}
