/*
 * Lists how a task is triggered: once, by a simple periodic submit, by a platform-managed crontab,
 * or once at a user-set time.
 */
package com.veldevel.ocp.core.task.engine.constants;

public enum ScheduleType {
    /**
     * 只触发一次，不需要重复执行
     */
    SCHEDULE,
    /**
     * 简单周期提交，只周期提交任务本身，不用管理其执行
     */
    SIMPLE_CRONTAB_SCHEDULE,
    /**
     * 平台级别的周期调度，周期的同时要管理任务的执行
     */
    CRONTAB_SCHEDULE,
    /**
     * 只执行一次，用户制定定时任务，按照scheduleTime
     */
    ONCE,
    ;
}
