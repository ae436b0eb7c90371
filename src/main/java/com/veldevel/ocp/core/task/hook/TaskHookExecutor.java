/*
 * Runs each hook's consumer on one value in list order; an exception is logged and skipped so
 * later hooks still run.
 */
package com.veldevel.ocp.core.task.hook;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TaskHookExecutor {

    public <T> void execute(List<TaskHook<T>> hooks, T t) {
        // A null or empty list runs nothing.
        if (CollectionUtils.isNotEmpty(hooks)) {
            hooks.forEach(hook -> {
                try {
                    hook.getConsumer().accept(t);
                } catch (Exception ex) {
                    log.warn("execute hook failed, ex:", ex);
                }
            });
        }

    }
}
