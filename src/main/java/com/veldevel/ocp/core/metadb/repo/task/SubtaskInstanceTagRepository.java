/*
 * Repository for tags attached to subtask instances. It reads and deletes tags in bulk by subtask
 * ids, finds tags whose subtask_instance row is gone, and updates a deleted flag by id.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskInstanceTagEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SubtaskInstanceTagRepository extends JpaRepository<SubtaskInstanceTagEntity, Long> {

    List<SubtaskInstanceTagEntity> findAllBySubtaskIdIn(Collection<Long> subtaskInstanceIds);

    @Transactional
    int deleteAllBySubtaskIdIn(Collection<Long> subtaskIds);

    /**
     * Returns at most limit distinct orphan subtask ids, in no set order.
     */
    @Query(value = "SELECT DISTINCT subtask_id FROM subtask_instance_tag sit "
            + "LEFT JOIN subtask_instance si ON si.id = sit.subtask_id WHERE si.id IS NULL LIMIT :limit", nativeQuery = true)
    Set<Long> findOrphanSubtaskIds(@Param("limit") int limit);

    /**
     * Bulk update that skips the persistence context and returns no row count, so a missing id
     * goes unnoticed.
     */
    @Query("UPDATE SubtaskInstanceTagEntity a SET a.deleted=:deleted WHERE a.id=:id")
    @Modifying
    @Transactional
    void updateDeletedById(@Param("id") Long id, @Param("deleted") Boolean deleted);
}
