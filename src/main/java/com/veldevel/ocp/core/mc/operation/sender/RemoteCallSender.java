/*
 * Declares the operations on a remote call named by a UUID string. send takes a request and
 * returns a String, and the other methods take a remoteCallUuid. They retry, cancel, skip or roll
 * back the call, read its contexts, status and record, sync its task log, keep its session, or
 * wait on it. The default overloads of get and waitForSuccess fill in the two polling arguments
 * from the constants.
 */
package com.veldevel.ocp.core.mc.operation.sender;

import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCall;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallCommonRequest;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskLogSyncProgress;
import com.veldevel.ocp.core.task.common.Context;

import java.util.Optional;
import java.util.function.Function;

public interface RemoteCallSender {

    /**
     * The polling defaults used when a caller omits heartBeatInterval and maxWaitTimes: 2 for the
     * interval and 200 for the maximum wait count.
     */
    int DEFAULT_HEART_BEAT_INTERVAL = 2;
    int DEFAULT_MAX_WAIT_TIMES = 200;

    String send(RemoteCallCommonRequest request);

    void retry(String remoteCallUuid);

    void cancel(String remoteCallUuid);

    void skip(String remoteCallUuid);

    void rollback(String remoteCallUuid);

    Context getRemoteCallTaskContext(String remoteCallUuid);

    Context getRemoteCallContext(String remoteCallUuid);

    void keepSession(String remoteCallUuid, boolean refreshAliveSession,
            Function<String, String> sessionIdProvider, int heartBeatInterval, int maxWaitTimes);

    <T> Optional<T> get(String remoteCallUuid, Class<T> clazz, int heartBeatInterval, int maxWaitTimes);

    /**
     * Same as the four-argument get, with heartBeatInterval 2 and maxWaitTimes 200.
     */
    default <T> Optional<T> get(String remoteCallUuid, Class<T> clazz) {
        return get(remoteCallUuid, clazz, DEFAULT_HEART_BEAT_INTERVAL, DEFAULT_MAX_WAIT_TIMES);
    }

    boolean waitForSuccess(String remoteCallUuid, int heartBeatInterval, int maxWaitTimes);

    /**
     * Same as the three-argument waitForSuccess, with the default interval and wait count.
     */
    default boolean waitForSuccess(String remoteCallUuid) {
        return waitForSuccess(remoteCallUuid, DEFAULT_HEART_BEAT_INTERVAL, DEFAULT_MAX_WAIT_TIMES);
    }

    boolean isSuccess(String remoteCallUuid);

    boolean isFinished(String remoteCallUuid);

    RemoteCallTaskLogSyncProgress syncRemoteLog(String remoteCallUuid);

    RemoteCallTaskLogSyncProgress syncRemoteLog(String remoteCallUuid, String remoteTaskUuid);

    RemoteCallStatus getRemoteCallStatus(String remoteCallUuid);

    OcpClusterRemoteCall getRemoteCall(String remoteCallUuid);
}
