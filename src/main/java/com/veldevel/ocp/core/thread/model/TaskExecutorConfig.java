package com.veldevel.ocp.core.thread.model;

import java.util.concurrent.RejectedExecutionHandler;

import lombok.Builder;
import lombok.Data;

/**
 * Settings of a ThreadPoolTaskExecutor made by ThreadPoolManager. The defaults are those of
 * ThreadPoolTaskExecutor itself.
 */
@Data
@Builder
public class TaskExecutorConfig {

    private String name;

    @Builder.Default
    private int corePoolSize = 1;

    @Builder.Default
    private int maxPoolSize = Integer.MAX_VALUE;

    @Builder.Default
    private int queueCapacity = Integer.MAX_VALUE;

    @Builder.Default
    private int keepAliveSeconds = 60;

    /**
     * Null leaves the executor's default, AbortPolicy.
     */
    private RejectedExecutionHandler rejectedExecutionHandler;

    private boolean waitForTasksToCompleteOnShutdown;

    private int awaitTerminationSeconds;
}
