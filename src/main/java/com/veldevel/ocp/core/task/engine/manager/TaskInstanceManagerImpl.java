/*
 * Creates task instance records from templates and hands them to a TaskCoordinator, which later
 * converts, retries and rolls them back. Both submit methods share one private routine. It builds
 * a RUNNING entity and saves it to get an id, passes the saved entity with the template to the
 * coordinator, reloads it as a TaskInstance, and calls the post-submit callback with an empty tag
 * list. Manual tasks take their creator from the injected supplier, while system tasks have a null
 * creator. Lookups throw NotFoundException when the id has no row.
 */
package com.veldevel.ocp.core.task.engine.manager;

import com.veldevel.ocp.core.exception.NotFoundException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceEntity;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.common.TaskTag;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;
import com.veldevel.ocp.core.task.engine.coordinator.TaskCoordinator;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Template;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TaskInstanceManagerImpl implements TaskInstanceManager {

    private final TaskInstanceRepository taskInstanceRepository;
    private final TaskCoordinator taskCoordinator;
    /**
     * Read once per manual submission, on the calling thread, and stored as the entity's creator.
     */
    private final Supplier<String> creatorSupplier;
    /**
     * Called after every submission with the reloaded instance and an empty tag list.
     */
    private final BiConsumer<TaskInstance, List<TaskTag>> postSubmitConsumer;

    public TaskInstanceManagerImpl(TaskInstanceRepository taskInstanceRepository, TaskCoordinator taskCoordinator,
            Supplier<String> creatorSupplier, BiConsumer<TaskInstance, List<TaskTag>> postSubmitConsumer) {
        this.taskInstanceRepository = taskInstanceRepository;
        this.taskCoordinator = taskCoordinator;
        this.creatorSupplier = creatorSupplier;
        this.postSubmitConsumer = postSubmitConsumer;
    }

    @Override
    public TaskInstance submitManualTask(Template template, Context context) {
        return submit(template, context, TaskType.MANUAL, creatorSupplier.get());
    }

    @Override
    public TaskInstance submitTaskBySystem(Template template, Context context) {
        return submit(template, context, TaskType.SYS, null);
    }

    private TaskInstance submit(Template template, Context context, TaskType type, String creator) {
        TaskInstanceEntity entity = new TaskInstanceEntity();
        entity.setName(template.getName());
        entity.setType(type);
        entity.setState(TaskState.RUNNING);
        entity.setCreator(creator);
        entity.setContext(context);
        // The flag goes into the context before save and before the coordinator receives the
        // entity, so it is in place when the task starts.
        if (template.isProhibitRollback()) {
            context.put(ContextKey.PROHIBIT_ROLLBACK, true);
        }
        entity.setStartTime(OffsetDateTime.now());
        // Saving first is required: the returned entity carries the generated id that the log line
        // and the reload below depend on.
        entity = taskInstanceRepository.save(entity);
        taskCoordinator.submit(entity, template);
        log.info("submitted task {} '{}'", entity.getId(), entity.getName());
        // Reloaded by id instead of converted from the local entity, so the caller gets what the
        // coordinator builds from the stored row; a missing row throws NotFoundException here.
        TaskInstance taskInstance = getTaskInstance(entity.getId());
        postSubmitConsumer.accept(taskInstance, Collections.emptyList());
        return taskInstance;
    }

    @Override
    public TaskInstance getTaskInstance(Long taskId) {
        // The message arguments are the simple class name "TaskInstance" and the requested id.
        TaskInstanceEntity entity = taskInstanceRepository.findById(taskId).orElseThrow(() ->
                ExceptionUtils.newException(NotFoundException.class, ErrorCodes.COMMON_NOT_FOUND, TaskInstance.class.getSimpleName(), taskId));
        return taskCoordinator.toTaskInstance(entity);
    }

    @Override
    public void retryTask(Long taskId) {
        taskCoordinator.retry(taskId);
    }

    @Override
    public void rollbackTask(Long taskId) {
        taskCoordinator.rollback(taskId);
    }
}
