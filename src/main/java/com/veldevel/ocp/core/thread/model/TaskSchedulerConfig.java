/*
 * Builder-made settings: only poolSize has a builder default (one thread), while the shutdown flag
 * and timeout start at false and 0.
 */
package com.veldevel.ocp.core.thread.model;

import lombok.Builder;
import lombok.Data;

/**
 * Settings of a ThreadPoolTaskScheduler made by ThreadPoolManager.
 */
@Data
@Builder
public class TaskSchedulerConfig {

    private String name;

    @Builder.Default
    private int poolSize = 1;

    private boolean waitForTasksToCompleteOnShutdown;

    private int awaitTerminationSeconds;
}
