/*
 * Holds a snapshot of a task scheduler's pool figures (sizes, active and queued work, completed
 * and total tasks, shutdown flag), with Lombok generating constructors, builder, accessors and
 * toString.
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
public class TaskSchedulerStats {
    private String name;
    private int corePoolSize;
    private int activeCount;
    private int poolSize;
    private int largestPoolSize;
    private int queueSize;
    private long completedTaskCount;
    private long taskCount;
    private boolean isShutdown;
}
