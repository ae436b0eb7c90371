package com.veldevel.ocp.core.task.engine.manager;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Template;

/**
 * Submits templates as tasks and acts on the stored tasks.
 */
public interface TaskInstanceManager {

    /**
     * A task submitted by a user; the creator is the current user.
     */
    TaskInstance submitManualTask(Template template, Context context);

    /**
     * A task the program submits itself.
     */
    TaskInstance submitTaskBySystem(Template template, Context context);

    TaskInstance getTaskInstance(Long taskId);

    /**
     * Runs the failed subtasks again through their retry, then the rest of the task.
     */
    void retryTask(Long taskId);

    /**
     * Rolls back the subtasks that ran, the last one first.
     */
    void rollbackTask(Long taskId);
}
