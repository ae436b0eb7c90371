/*
 * Spring Data repository giving CRUD and paging for TaskDefinitionEntity rows keyed by their Long
 * id.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskDefinitionEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TaskDefinitionRepository extends JpaRepository<TaskDefinitionEntity, Long> {
}
