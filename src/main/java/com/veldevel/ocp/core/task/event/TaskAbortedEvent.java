/*
 * Spring application event announcing that a task was aborted; the aborted TaskInstance is both
 * the event source and a readable field.
 */
package com.veldevel.ocp.core.task.event;

import com.veldevel.ocp.core.task.engine.model.TaskInstance;

import lombok.Getter;

import org.springframework.context.ApplicationEvent;

@Getter
public class TaskAbortedEvent extends ApplicationEvent {

    private final TaskInstance taskInstance;

    public TaskAbortedEvent(TaskInstance taskInstance) {
        super(taskInstance);
        this.taskInstance = taskInstance;
    }
}
