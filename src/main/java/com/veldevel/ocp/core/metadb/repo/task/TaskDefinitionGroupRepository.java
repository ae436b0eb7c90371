/*
 * Plain CRUD repository for task definition groups keyed by Long id; it adds no queries.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskDefinitionGroupEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TaskDefinitionGroupRepository extends JpaRepository<TaskDefinitionGroupEntity, Long> {

}
