package com.veldevel.ocp.core.mc.operation.model;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * How far the remote subtask logs have been copied into the local subtask.
 */
@Data
@Builder
public class RemoteCallTaskLogSyncProgress {

    private Long localSubTaskId;

    private Long remoteTaskId;

    private List<Long> remoteSubTaskIdList;

    private Long lastSyncRemoteTaskLogId;
}
