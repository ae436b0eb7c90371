/*
 * Supplies an optional TaskExecutorStats snapshot, where an empty Optional means none is
 * available.
 */
package com.veldevel.ocp.core.thread.supplier;

import com.veldevel.ocp.core.thread.model.TaskExecutorStats;

import java.util.Optional;

@FunctionalInterface
public interface TomcatExecutorStatsSupplier {
    Optional<TaskExecutorStats> get();
}
