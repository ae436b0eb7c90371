/*
 * Looks up task templates, keyed by a String id, by one name or by a collection of names.
 */
package com.veldevel.ocp.core.metadb.repo.task;

import com.veldevel.ocp.core.metadb.repo.task.model.TaskTemplateEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TaskTemplateRepository extends JpaRepository<TaskTemplateEntity, String> {

    Optional<TaskTemplateEntity> findByName(String name);

    /**
     * Names with no matching template are simply left out of the list.
     */
    List<TaskTemplateEntity> findByNameIn(Collection<String> names);

}
