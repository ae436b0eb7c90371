/*
 * Holds the fields of one remote call row. isFinished derives completion from status alone.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.task.common.Context;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of mc_ocp_cluster_remote_call: a call from the caller cluster for the executor cluster
 * to run, kept in the leader's metadb.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OcpClusterRemoteCall {

    /**
     * Attempt rows point back to this call through their remoteCallUuid.
     */
    private String uuid;
    private Long callerId;
    private Long executorId;
    private RemoteCallTaskType taskType;
    private RemoteCallRequestType requestType;
    private Context context;
    /**
     * Holds the RemoteCallTaskInfo of the call as JSON.
     */
    private String argumentsJson;
    private String outputJson;
    private Long maxRetryTimes;
    private Long retryInterval;
    private Long currentRetryTime;
    private Long timeout;
    private RemoteCallStatus status;
    private OffsetDateTime startTime;
    private OffsetDateTime finishTime;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;

    /**
     * A null status counts as unfinished, and so does any status that is neither successful nor
     * failed.
     */
    public boolean isFinished() {
        return status != null && (status.isSuccessful() || status.isFailed());
    }
}
