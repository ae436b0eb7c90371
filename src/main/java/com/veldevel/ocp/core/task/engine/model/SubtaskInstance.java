/*
 * Data holder for one subtask of a task instance, with Lombok-generated accessors, equals and
 * hashCode over all four fields.
 */
package com.veldevel.ocp.core.task.engine.model;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.engine.constants.SubtaskState;

import lombok.Data;

@Data
public class SubtaskInstance {

    private Long id;
    private String name;
    private SubtaskState status;
    private Context context;
}
