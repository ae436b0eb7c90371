/*
 * Declares one method that inspects a failed subtask with its exception and returns an analysis,
 * or an empty Optional.
 */
package com.veldevel.ocp.core.task.common;

import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskInstanceOverview;

import java.util.Optional;

public interface TaskFailureAnalyzeService {

    Optional<TaskFailureAnalysis> analyze(SubtaskInstanceOverview subtask, Throwable exception);

}
