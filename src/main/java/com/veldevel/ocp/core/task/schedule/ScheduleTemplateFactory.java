package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.common.Argument;
import com.veldevel.ocp.core.task.runtime.Template;

/**
 * Schedule task template factory
 */
public interface ScheduleTemplateFactory {

    /**
     * Defaults to the implementing class's simple name, without the package.
     */
    default String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Get task template
     *
     * @return template
     */
    Template getTemplate();

    /**
     * Get task argument. In this method, argument of the task can be managed.
     *
     * @return argument
     */
    default Argument getArgument() {
        // A new, empty Argument on each call unless overridden.
        return new Argument();
    }

    /**
     * Get whether schedule task is singleton or not.
     *
     * @return whether is singleton
     */
    boolean isSingleton();

    /**
     * Get whether schedule task is ready or not.
     *
     * @return whether is ready
     */
    default boolean ready() {
        // Always ready unless an implementation overrides this.
        return true;
    }
}
