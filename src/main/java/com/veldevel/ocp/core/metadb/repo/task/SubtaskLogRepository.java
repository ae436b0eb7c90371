/*
 * Repository for subtask log rows. The rows are read by one or many subtask instance ids, deleted
 * in bulk, and scanned for entries whose subtask no longer exists.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskLogEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SubtaskLogRepository extends JpaRepository<SubtaskLogEntity, Long> {

    List<SubtaskLogEntity> findAllBySubtaskInstanceId(long subtaskInstanceId);

    List<SubtaskLogEntity> findAllBySubtaskInstanceIdIn(Collection<Long> subtaskInstanceIds);

    @Transactional
    @Modifying
    int deleteAllBySubtaskInstanceIdIn(Collection<Long> subtaskInstanceIds);

    /**
     * The native SQL uses the column subtask_id, where the derived queries use the field
     * subtaskInstanceId. LEFT JOIN with si.id IS NULL keeps only ids missing from
     * subtask_instance, capped at limit.
     */
    @Query(value = "SELECT DISTINCT subtask_id FROM subtask_log sl "
            + "LEFT JOIN subtask_instance si ON si.id = sl.subtask_id WHERE si.id IS NULL LIMIT :limit", nativeQuery = true)
    Set<Long> findOrphanSubtaskIds(@Param("limit") int limit);
}
