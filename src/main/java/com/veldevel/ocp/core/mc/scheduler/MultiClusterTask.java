/*
 * Named periodic job that MultiClusterTaskScheduler runs with a fixed delay between runs. The
 * scheduler writes the future field when it submits the task, and cancel uses it, so cancel has no
 * effect until the task has been scheduled.
 */
package com.veldevel.ocp.core.mc.scheduler;

import com.google.common.base.MoreObjects;

import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

import lombok.Getter;

import org.springframework.util.Assert;

public class MultiClusterTask {

    @Getter
    private final String name;

    @Getter
    private final Runnable runnable;

    @Getter
    private final long interval;

    @Getter
    private final long initialDelay;

    /**
     * Package-private and volatile so the scheduler's write is seen by whichever thread later
     * calls cancel.
     */
    @Getter
    volatile ScheduledFuture<?> future;

    public MultiClusterTask(Runnable runnable, long interval) {
        // Gets a random UUID as its name and starts without an initial delay.
        this(UUID.randomUUID().toString(), runnable, interval, 0);
    }

    public MultiClusterTask(String name, Runnable runnable, long interval, long initialDelay) {
        // Rejects a null, empty or whitespace-only name.
        Assert.hasText(name, "name must not be null");
        Assert.notNull(runnable, "runnable must not be null");
        this.name = name;
        this.runnable = runnable;
        this.interval = interval;
        this.initialDelay = initialDelay;
    }

    public void cancel() {
        // Copied to a local so the null check and the cancel act on the same reference.
        ScheduledFuture<?> future = this.future;
        if (future != null) {
            // Passing true interrupts a run that is in progress.
            future.cancel(true);
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .add("interval", interval)
                .add("initialDelay", initialDelay)
                .toString();
    }
}
