/*
 * Maps each task definition group, user or system and defined or triggered, to a fixed numeric
 * group id from 1 to 4.
 */
package com.veldevel.ocp.core.task.engine.constants;

import lombok.Getter;

@Getter
public enum TaskDefinitionGroup {
    USER_DEFINED(1L),
    USER_TRIGGERED(2L),
    SYS_BUILTIN(3L),
    SYS_TRIGGERED(4L);

    private final long groupId;

    TaskDefinitionGroup(long groupId) {
        this.groupId = groupId;
    }
}
