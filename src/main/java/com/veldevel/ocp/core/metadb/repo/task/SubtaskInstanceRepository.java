/*
 * Repository for subtask instances that adds one locking lookup by id.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskInstanceEntity;

import jakarta.persistence.LockModeType;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;

public interface SubtaskInstanceRepository extends JpaRepository<SubtaskInstanceEntity, Long> {

    /**
     * Takes a pessimistic write lock on the row, held until the surrounding transaction ends;
     * others locking the same id wait.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("SELECT u FROM SubtaskInstanceEntity u WHERE u.id = ?1")
    Optional<SubtaskInstanceEntity> lockAndFindById(Long id);

}
