package com.veldevel.ocp.core.task.runtime;

import com.veldevel.ocp.core.property.PropertyService;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.util.BeanUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base interface of subtask
 */
public interface Subtask {

    Logger log = LoggerFactory.getLogger(Subtask.class);

    /**
     * Get task name
     *
     * @return task name
     */
    String getName();

    default int getRetryCount() {
        return 0;
    }

    /**
     * Get the default timeout value configured in the code (unit: seconds).
     *
     * @return timeout
     */
    int getDefaultTimeout();

    /**
     * Get the final timeout value (unit: seconds).
     * If PropertyService and the corresponding configuration item can be obtained,
     * the value of the corresponding configuration item will be read, otherwise the value returned by
     * getDefaultTimeout will be used.
     *
     * @return timeout
     */
    default int getTimeout() {
        // Any exception here, such as a non-numeric value rejected by Integer.parseInt, is logged
        // and the code default is used instead of failing the subtask.
        try {
            PropertyService propertyService = BeanUtils.getBean(PropertyService.class);
            String className = this.getClass().getName();
            // The key uses the fully qualified class name, e.g. ocp.subtask.timeout.a.b.MySubtask,
            // so each implementation class is configured separately and a subclass does not pick
            // up its parent's setting.
            String propertyKey = "ocp.subtask.timeout." + className;
            String timeoutValue = propertyService.getProperty(propertyKey);
            if (timeoutValue != null && !timeoutValue.trim().isEmpty()) {
                int configuredTimeout = Integer.parseInt(timeoutValue.trim());
                // Zero or negative values are ignored with a warning.
                if (configuredTimeout > 0) {
                    return configuredTimeout;
                } else {
                    log.warn("Configured timeout for subtask {} is not positive: {}, using default timeout",
                            className, configuredTimeout);
                }
            }
        } catch (Exception e) {
            log.warn("Failed to get configured timeout for subtask {}, using default timeout.", this.getClass().getName(), e);
        }
        // Reached when the property is unset or blank, not positive, or could not be read.
        return getDefaultTimeout();
    }

    /**
     * Execute task
     *
     * @param context running context
     * @return new context elements
     */
    Context run(Context context);

    /**
     * there are situations that users can retry the execution of a failed task after
     * performing some remedial actions on the failed tasks. It is advised to provide an override
     * method for this callback to support the event. By default, `rollback` method is invoked,
     * and then re-run the task. Context is returned from rollback method. Users are allowed to change the context
     * as needed before it's passed in run method.
     *
     * @param c running context
     * @return context
     */
    default Context retry(Context c) {
        // Rollback runs first and whatever it returns is the whole context handed to run, so an
        // override of rollback decides what the re-run sees.
        return run(rollback(c));
    }

    /**
     * Rollback task
     *
     * @param context running context
     * @return new context elements. This is useful when users override retry method.
     */
    Context rollback(Context context);

    /**
     * Cancel task, the processing logic of the cancel operation
     */
    void cancel();

    /**
     * If return true, this task cannot be rolled back, and only the retry method can be used to re-run the task.
     *
     * @return prohibit task rollback
     */
    default boolean prohibitRollback() {
        return false;
    }

    /**
     * if return true, this task cannot be skipped.
     *
     * @return prohibit task skip
     */
    default boolean prohibitSkip() {
        return false;
    }

    /**
     * When this task will be paused, the worker thread will be released and put into the waiting queue.
     *
     * @return task can be paused
     */
    default boolean paused() {
        return false;
    }

    /**
     * When this task fail, the worker thread will ignore this task, and handle task results.
     *
     * @return task can be disregarded
     */
    default boolean disregardable() {
        return false;
    }

}
