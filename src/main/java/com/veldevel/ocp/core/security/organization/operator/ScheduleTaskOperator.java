/*
 * Checks that scheduled task definitions exist, using the task definition repository for single
 * ids and sets.
 */
package com.veldevel.ocp.core.security.organization.operator;

import com.veldevel.ocp.core.metadb.repo.task.TaskDefinitionRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduleTaskOperator implements ResourceOperator{
    @Autowired
    private TaskDefinitionRepository taskDefinitionRepository;

    @Override
    public boolean exists(Long id) {
        return taskDefinitionRepository.existsById(id);
    }

    /**
     * Passes only if the repository returns as many definitions as there are ids; an empty set
     * passes.
     */
    @Override
    public boolean exists(Set<Long> ids) {
        return taskDefinitionRepository.findAllById(ids).size() == ids.size();
    }
}
