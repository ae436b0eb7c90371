/*
 * Names the two ways an executor handles several runnable tasks, serial or concurrent, and parses
 * a stored strategy string back into one of them.
 */
package com.veldevel.ocp.core.task.engine.constants;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

public enum ExecutorBlockStrategy {
    /**
     * 串行执行
     */
    SERIAL,
    /**
     * 支持并发执行，同时获取到的多个可执行的任务会被同时执行
     */
    CONCURRENT;

    public static ExecutorBlockStrategy fromBlockStrategy(String blockStrategy) {
        for (ExecutorBlockStrategy strategy : ExecutorBlockStrategy.values()) {
            if (strategy.name().equals(blockStrategy)) {
                return strategy;
            }
        }
        // Matching is exact and case-sensitive on the constant name, so null or "serial" ends here
        // with an error.
        throw ExceptionUtils.newException(ErrorCodes.SCHEDULE_TASK_EXECUTOR_BLOCK_STRATEGY_NOT_SUPPORT, blockStrategy);
    }

}
