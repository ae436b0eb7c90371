/*
 * Snapshot of one named thread pool executor. It holds the configured core and maximum sizes,
 * keep-alive and rejection handler, plus live counts of threads, queue use and tasks, built
 * through the Lombok builder.
 */
package com.veldevel.ocp.core.thread.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@ToString
public class TaskExecutorStats {
    private String name;
    private int corePoolSize;
    private int maxPoolSize;
    /**
     * In seconds.
     */
    private long keepAliveTime;
    /**
     * Held as text rather than as the handler object.
     */
    private String rejectedExecutionHandler;
    private int activeCount;
    private int poolSize;
    private int largestPoolSize;
    private int queueSize;
    private int queueRemainingCapacity;
    private long completedTaskCount;
    private long taskCount;
    private boolean isShutdown;
}
