package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceTagEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TaskInstanceTagRepository extends JpaRepository<TaskInstanceTagEntity, Long>,
        JpaSpecificationExecutor<TaskInstanceTagEntity> {

    /**
     * The keyword is used as the pattern unchanged: callers add the % wildcards and escape %, _
     * and \ with a backslash. A tag matches if any of the eight name columns matches.
     */
    @Query("SELECT a FROM TaskInstanceTagEntity a WHERE "
            + "a.taskName LIKE :keyword ESCAPE '\\' OR "
            + "a.clusterName LIKE :keyword ESCAPE '\\' OR "
            + "a.tenantName LIKE :keyword ESCAPE '\\' OR "
            + "a.zoneName LIKE :keyword ESCAPE '\\' OR "
            + "a.obproxyClusterName LIKE :keyword ESCAPE '\\' OR "
            + "a.svrIp LIKE :keyword ESCAPE '\\' OR "
            + "a.binlogClusterName LIKE :keyword ESCAPE '\\' OR "
            + "a.logserviceClusterName LIKE :keyword ESCAPE '\\'")
    List<TaskInstanceTagEntity> findAllByKeywordLike(@Param("keyword") String keyword);

    /**
     * Tags for all given tasks in one query; tasks without tags add nothing to the result.
     */
    List<TaskInstanceTagEntity> findAllByTaskIdIn(Collection<Long> taskIds);

    List<TaskInstanceTagEntity> findAllByTaskId(Long taskId);

    /**
     * delete tags by input taskIds
     * @param taskIds collection of task id
     * @return Deleted count
     */
    @Transactional
    int deleteAllByTaskIdIn(Collection<Long> taskIds);

    /**
     * Finds ids of tasks that still have tags but no longer exist in task_instance.
     * @param limit Limit for the count of orphan tags
     * @return Orphan task ids, present at task_instance_tag but not at task_instance
     */
    @Query(value = "SELECT DISTINCT task_id FROM task_instance_tag t LEFT JOIN task_instance ti"
            + " ON ti.id = t.task_id WHERE ti.id IS NULL LIMIT :limit", nativeQuery = true)
    Set<Long> findOrphanTaskIds(@Param("limit") int limit);

    /**
     * Changes only the soft-delete flag; the row remains. Returns nothing, so an unknown id goes
     * unnoticed.
     */
    @Query("UPDATE TaskInstanceTagEntity a SET a.deleted=:deleted WHERE a.id=:id")
    @Modifying
    @Transactional
    void updateDeletedById(@Param("id") Long id, @Param("deleted") Boolean deleted);
}
