/*
 * Records an object type, id and name for a task, with a Lombok builder, getters and setters.
 */
package com.veldevel.ocp.core.task.common;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Setter
@Getter
public class TaskTag {

    private TaskObjectType objectType;
    private Long objectId;
    private String objectName;

}
