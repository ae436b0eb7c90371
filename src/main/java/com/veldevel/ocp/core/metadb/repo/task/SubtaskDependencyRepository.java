package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskDependencyEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SubtaskDependencyRepository extends JpaRepository<SubtaskDependencyEntity, Long> {

    /**
     * Returns raw child ID values for the given parent.
     */
    @Query("select e.childId from SubtaskDependencyEntity e where e.parentId = ?1")
    List<Long> findAllChildByParentId(long parentId);

    /**
     * Returns full dependency entities for the given parent IDs.
     */
    List<SubtaskDependencyEntity> findAllChildByParentIdIn(Collection<Long> parentIds);

    /**
     * Returns raw parent ID values for the given child.
     */
    @Query("select e.parentId from SubtaskDependencyEntity e where e.childId = ?1")
    List<Long> findAllParentByChildId(long childId);

    /**
     * Returns full dependency entities for the given child IDs.
     */
    List<SubtaskDependencyEntity> findAllParentByChildIdIn(Collection<Long> childIds);

    /**
     * Returns the number of dependency rows removed.
     */
    @Transactional
    int deleteAllByParentIdIn(Collection<Long> parentIds);

    @Transactional
    int deleteAllByChildIdIn(Collection<Long> childIds);

    /**
     * Finds subtask ids on either end of a dependency whose subtask_instance row is gone. For an
     * edge 5 -> 7 where subtask 7 was deleted, the result is 7. LIMIT applies after the union. The
     * ids feed deleteAllByParentIdIn and deleteAllByChildIdIn.
     */
    @Query(value = "SELECT DISTINCT dep_id FROM (" + "SELECT parent_id AS dep_id FROM subtask_dependencies sd "
            + "LEFT JOIN subtask_instance si ON si.id = sd.parent_id WHERE si.id IS NULL "
            + "UNION "
            + "SELECT child_id FROM subtask_dependencies sd "
            + "LEFT JOIN subtask_instance si ON si.id = sd.child_id WHERE si.id IS NULL"
            + ") t LIMIT :limit", nativeQuery = true)
    Set<Long> findOrphanDepIds(@Param("limit") int limit);
}
