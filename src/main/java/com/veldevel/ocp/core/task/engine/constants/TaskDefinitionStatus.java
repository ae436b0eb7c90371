/*
 * Lists the states of a task definition, from normal through unreachable, finished and disabled to
 * deleted.
 */
package com.veldevel.ocp.core.task.engine.constants;

public enum TaskDefinitionStatus {
    /**
     * 正常状态
     */
    NORMAL,
    /**
     * 任务还存在，但是已经长时间不可达
     */
    UNREACHABLE,
    /**
     * 正常执行完成的任务
     */
    FINISHED,
    /**
     * 禁用态
     */
    DISABLED,
    DELETED,
}
