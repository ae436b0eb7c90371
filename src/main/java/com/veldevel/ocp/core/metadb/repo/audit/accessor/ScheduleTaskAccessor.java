/*
 * Turns a scheduled task definition id into an audit descriptor named after the task definition.
 * It loads the entity by id and raises the common not-found error when it is missing.
 * ResourceAccessor.of returns this bean for SCHEDULE_TASK.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.task.TaskDefinitionRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskDefinitionEntity;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class ScheduleTaskAccessor implements ResourceAccessor {

    private final TaskDefinitionRepository taskDefinitionRepository;

    public ScheduleTaskAccessor(TaskDefinitionRepository taskDefinitionRepository) {
        this.taskDefinitionRepository = taskDefinitionRepository;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        Optional<TaskDefinitionEntity> optional = taskDefinitionRepository.findById(resourceId);
        // The presence check must run before optional.get() below; the assert afterwards only
        // takes effect when JVM assertions are enabled.
        ExceptionUtils.notFound(optional.isPresent(), ErrorCodes.COMMON_NOT_FOUND, TaskDefinitionEntity.class, resourceId);
        assert optional.isPresent();

        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(optional.get().getName())
                .build();
    }
}
