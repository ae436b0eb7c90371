/*
 * Reads and updates task_instance rows as TaskInstanceEntity. It supports paged lookups by state
 * and type, the latest instance by name, and counts. It also makes single-column JPQL updates of
 * the argument or state by id.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceEntity;
import com.veldevel.ocp.core.task.common.Argument;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;

import jakarta.transaction.Transactional;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TaskInstanceRepository extends JpaRepository<TaskInstanceEntity, Long> {

    /**
     * Overridden so that loading by id applies the named entity graph "task.all", fetching the
     * associations that graph lists in the same load.
     */
    @Override
    @EntityGraph("task.all")
    Optional<TaskInstanceEntity> findById(Long id);

    List<TaskInstanceEntity> findAllByStateAndType(TaskState state, TaskType type, Pageable pageable);

    List<TaskInstanceEntity> findAllByStateAndTypeNot(TaskState state, TaskType type, Pageable pageable);

    @Query("SELECT u.id FROM TaskInstanceEntity u WHERE u.state = ?1")
    Set<Long> findAllIdByState(TaskState state);

    /**
     * Native SQL, so the state is a String that must match the stored column text. Sorting by
     * start_time descending with limit 1 returns the most recently started match, or null when
     * none exists.
     */
    @Query(value = "SELECT * FROM task_instance "
        + " WHERE name = ?1 and state = ?2 order by start_time desc limit 1 ", nativeQuery = true)
    TaskInstanceEntity getLastByNameState(String taskName, String state);

    @Query(value = "SELECT * FROM task_instance "
        + " WHERE name = ?1 order by start_time desc limit 1 ", nativeQuery = true)
    TaskInstanceEntity getLastByName(String taskName);

    long countByNameAndState(String name, TaskState state);

    long countByTaskDefinitionIdAndState(Long taskDefinitionId, TaskState state);

    /**
     * Bulk update that bypasses the persistence context, so entities already loaded keep their old
     * argument. It returns the number of rows changed, 0 for an unknown id.
     */
    @Modifying
    @Transactional
    @Query("UPDATE TaskInstanceEntity e SET e.argument = :argument WHERE e.id = :id")
    int updateArgumentById(@Param("id") Long id, @Param("argument") Argument argument);

    @Modifying
    @Transactional
    @Query("UPDATE TaskInstanceEntity e SET e.state = :state WHERE e.id = :id")
    int updateStateById(@Param("id") Long id, @Param("state") TaskState state);
}
