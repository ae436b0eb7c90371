/*
 * Adapts the common trace decorator to Spring's TaskDecorator by handing each Runnable to one
 * instance held by this object and returning its wrapper.
 */
package com.veldevel.ocp.core.thread.decorator;

import javax.annotation.Nonnull;

import org.springframework.core.task.TaskDecorator;

public class TraceDecorator implements TaskDecorator {
    private final com.veldevel.ocp.common.trace.TraceDecorator decorator =
            new com.veldevel.ocp.common.trace.TraceDecorator();

    @Nonnull
    @Override
    public Runnable decorate(@Nonnull Runnable runnable) {
        return this.decorator.decorate(runnable);
    }
}
