package com.veldevel.ocp.core.task.engine;

import com.veldevel.ocp.core.metadb.repo.task.SubtaskDependencyRepository;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskInstanceRepository;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskLogRepository;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceRepository;
import com.veldevel.ocp.core.task.engine.coordinator.TaskCoordinator;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManager;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManagerImpl;
import com.veldevel.ocp.core.thread.ThreadPoolManager;
import com.veldevel.ocp.core.thread.ThreadPoolName;
import com.veldevel.ocp.core.thread.model.TaskExecutorConfig;

import java.util.Optional;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Creates the task engine: the coordinator that runs subtasks and the manager that submits tasks.
 */
@Configuration
public class TaskEngineConfiguration {

    @Bean
    public TaskCoordinator taskCoordinator(TaskInstanceRepository taskInstanceRepository,
            SubtaskInstanceRepository subtaskInstanceRepository,
            SubtaskDependencyRepository subtaskDependencyRepository, SubtaskLogRepository subtaskLogRepository,
            ThreadPoolManager threadPoolManager) {
        return new TaskCoordinator(taskInstanceRepository, subtaskInstanceRepository, subtaskDependencyRepository,
                subtaskLogRepository, threadPoolManager.newTaskExecutor(TaskExecutorConfig.builder()
                        .name(ThreadPoolName.COMMON_SUBTASK_EXECUTOR).queueCapacity(0).build())
                        .getThreadPoolExecutor());
    }

    /**
     * The creator of a manual task is the authenticated user, if any.
     */
    @Bean
    public TaskInstanceManager taskInstanceManager(TaskInstanceRepository taskInstanceRepository,
            TaskCoordinator taskCoordinator) {
        return new TaskInstanceManagerImpl(taskInstanceRepository, taskCoordinator,
                () -> Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
                        .map(Authentication::getName).orElse(null),
                (taskInstance, tags) -> { });
    }
}
