/*
 * Lists the fixed schedule task types, here only the resource ops task. Each type has its stored
 * type string and an i18n description key, plus lenient and strict lookups by that string.
 */
package com.veldevel.ocp.core.task.engine.constants;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import lombok.Getter;

/**
 * fixed schedule task
 */
@Getter
public enum ScheduleTaskType {

    /**
     * resource dispatcher
     */
    RESOURCE_OPS_TASK("RESOURCE_OPS_TASK", "ocp.schedule.task.task.type.resource.ops.task");

    private final String taskType;
    private final String descriptionI18nKey;

    ScheduleTaskType(String taskType, String descriptionI18nKey) {
        this.taskType = taskType;
        this.descriptionI18nKey = descriptionI18nKey;
    }

    /**
     * Returns null when nothing matches, null input included.
     */
    public static ScheduleTaskType get(String taskType) {
        for (ScheduleTaskType value : ScheduleTaskType.values()) {
            if (value.taskType.equals(taskType)) {
                return value;
            }
        }
        return null;
    }

    public static ScheduleTaskType fromTaskType(String taskType) {
        for (ScheduleTaskType scheduleType : ScheduleTaskType.values()) {
            if (scheduleType.getTaskType().equals(taskType)) {
                return scheduleType;
            }
        }
        // Unlike get, an unknown type is an error carrying the rejected value, for callers that
        // cannot go on without a valid type.
        throw ExceptionUtils.newException(ErrorCodes.SCHEDULE_TASK_TASK_TYPE_NOT_SUPPORT, taskType);
    }

}
