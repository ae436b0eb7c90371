/*
 * CRUD repository for task definition overviews, plus Specification-based filtering, paging and
 * sorting through JpaSpecificationExecutor.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskDefinitionOverview;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface TaskDefinitionOverviewRepository
        extends JpaRepository<TaskDefinitionOverview, Long>, JpaSpecificationExecutor<TaskDefinitionOverview> {
}
