/*
 * Snapshot of one named ForkJoinPool: parallelism, pool size, active and running threads, queued
 * tasks and submissions, steals, and whether it is shut down. It can be built through the Lombok
 * builder or either constructor.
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
public class ForkJoinPoolStats {
    private String name;
    private int parallelism;
    private int poolSize;
    private int activeThreadCount;
    private int runningThreadCount;
    private long queuedTaskCount;
    private int queuedSubmissionCount;
    private long stealCount;
    private boolean isShutdown;
}
