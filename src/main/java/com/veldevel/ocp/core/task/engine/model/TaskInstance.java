/*
 * Data holder for one task as the manager returns it: its state, its context and the set of its
 * subtasks, with Lombok-generated accessors.
 */
package com.veldevel.ocp.core.task.engine.model;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.engine.constants.TaskState;

import java.util.Set;

import lombok.Data;

@Data
public class TaskInstance {

    private Long id;
    private String name;
    private TaskState status;
    private Context context;
    private Set<SubtaskInstance> subtasks;
}
