/*
 * Spring Data JPA repository with default CRUD and paging for TaskTemplateParameterEntity, keyed
 * by Long id.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskTemplateParameterEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TaskTemplateParameterRepository extends JpaRepository<TaskTemplateParameterEntity, Long> {

}
