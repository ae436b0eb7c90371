/*
 * Queries and updates task_instance rows through the TaskInstanceOverview entity, filtering by
 * type, state, name or task definition id. Besides entity lists, it returns per-state counts,
 * either as Pair objects built in JPQL or as raw Object[] rows of definition id, state and count.
 * It also returns distinct creators and the task that owns a given subtask.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceOverview;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;

import java.time.OffsetDateTime;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface TaskInstanceOverviewRepository extends JpaRepository<TaskInstanceOverview, Long>,
    JpaSpecificationExecutor<TaskInstanceOverview> {

    /**
     * Derived query that returns only instances of this type started strictly before timePoint,
     * oldest first, with the page capping how many come back.
     */
    List<TaskInstanceOverview> findAllByTypeAndStartTimeLessThanOrderByStartTime(TaskType type,
        OffsetDateTime timePoint, Pageable pageable);

    List<TaskInstanceOverview> findAllByTypeAndState(TaskType type, TaskState state);

    /**
     * Bulk update with positional parameters (id, state, endTime); the int is the number of rows
     * changed, 0 when no row has that id.
     */
    @Modifying
    @Query("UPDATE TaskInstanceOverview u set u.state=?2, u.endTime=?3 WHERE u.id = ?1")
    int updateStateAndEndTimeById(Long id, TaskState state, OffsetDateTime endTime);

    @Query("SELECT DISTINCT u.creator FROM TaskInstanceOverview u WHERE u.type= ?1")
    List<String> findDistinctCreator(TaskType type);

    /**
     * Yields one Pair per state that has rows of this type; a state with no rows is absent rather
     * than counted as zero.
     */
    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(u.state, count(u)) "
        + "FROM TaskInstanceOverview u WHERE u.type= ?1 GROUP BY u.state")
    List<Pair<TaskState, Long>> groupByState(TaskType type);

    /**
     * The inner select turns the subtask id into its task_id; when no subtask matches, no row
     * comes back and the result is null.
     */
    @Query(value = "SELECT * FROM task_instance WHERE id= (SELECT task_id FROM subtask_instance where id=?1)",
        nativeQuery = true)
    TaskInstanceOverview findBySubtaskId(Long subtaskId);

    List<TaskInstanceOverview> findAllByName(String name);

    List<TaskInstanceOverview> findAllByNameAndState(String name, TaskState state);

    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(u.state, count(u)) "
        + "FROM TaskInstanceOverview u WHERE u.taskDefinitionId = ?1 GROUP BY u.state")
    List<Pair<TaskState, Long>> groupByStateByTaskDefinitionId(Long taskDefinitionId);

    @Query("SELECT u.taskDefinitionId, u.state, count(u) "
        + "FROM TaskInstanceOverview u WHERE u.taskDefinitionId IN (?1) GROUP BY u.taskDefinitionId, u.state")
    List<Object[]> groupByStateByTaskDefinitionIds(List<Long> taskDefinitionIds);

    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(u.state, count(u)) "
        + "FROM TaskInstanceOverview u WHERE u.type IN (?1) GROUP BY u.state")
    List<Pair<TaskState, Long>> groupByStateByTypes(List<TaskType> type);
}
