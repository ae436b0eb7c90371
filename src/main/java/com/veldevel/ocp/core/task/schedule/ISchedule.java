/*
 * Describes a schedule by its Template and singleton flag; by default it is named after its class,
 * reports ready, and gives a new Argument per call.
 */
package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.common.Argument;
import com.veldevel.ocp.core.task.runtime.Template;

public interface ISchedule {

    default String getName() {
        return this.getClass().getSimpleName();
    }

    Template getTemplate();

    default Argument getArgument() {
        return new Argument();
    }

    boolean isSingleton();

    default boolean ready() {
        return true;
    }
}
