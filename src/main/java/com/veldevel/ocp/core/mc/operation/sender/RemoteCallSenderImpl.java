/*
 * Sends remote calls and manages their lifecycle, polls each call until it finishes, and copies
 * its log rows into the local subtask log store. Call records are read and written through a
 * RemoteCallManager bound to the leader connection properties, while remote log rows are queried
 * through a SubTaskLogManager bound to the executor properties. The waiting methods poll through
 * keepSession, which can sync logs on every poll, then run one more sync and read the final status
 * or result. The log cursor is kept in the remote call's own context, read at the start of each
 * sync and written back after it.
 */
package com.veldevel.ocp.core.mc.operation.sender;

import com.google.common.collect.Iterables;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.lang.pattern.Retry;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.helper.RemoteCallTaskHelper;
import com.veldevel.ocp.core.mc.operation.manager.RemoteCallManager;
import com.veldevel.ocp.core.mc.operation.manager.SubTaskLogManager;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCall;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallCommonRequest;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskInfo;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskLogSyncProgress;
import com.veldevel.ocp.core.mc.operation.model.RemoteSubTaskLog;
import com.veldevel.ocp.core.metadb.repo.task.SubtaskLogRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.SubtaskLogEntity;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

@Slf4j
public class RemoteCallSenderImpl implements RemoteCallSender {

    /**
     * Connection properties for the template behind remoteCallManager, which handles every
     * call-record read, write and status change here.
     */
    private final OcpMetadbConnectProperties leaderOcpConnectProperties;

    /**
     * Connection properties for the template behind queryRemoteSubTaskLogManager, used only to
     * fetch remote log rows.
     */
    private final OcpMetadbConnectProperties executorOcpConnectProperties;

    private SubTaskLogManager queryRemoteSubTaskLogManager;
    private RemoteCallManager remoteCallManager;
    private SubtaskLogRepository localSubtaskLogRepository;

    public RemoteCallSenderImpl(OcpMetadbConnectProperties leaderOcpConnectProperties,
            OcpMetadbConnectProperties executorOcpConnectProperties, SubtaskLogRepository subtaskLogRepository) {
        this.leaderOcpConnectProperties = leaderOcpConnectProperties;
        this.executorOcpConnectProperties = executorOcpConnectProperties;
        this.queryRemoteSubTaskLogManager =
                new SubTaskLogManager(new OcpMetadbConnectTemplate(executorOcpConnectProperties));
        this.remoteCallManager = new RemoteCallManager(new OcpMetadbConnectTemplate(leaderOcpConnectProperties));
        this.localSubtaskLogRepository = subtaskLogRepository;
    }

    /**
     * Builds a new local log row that carries the remote row's content and run time under the
     * local subtask id. The remote row's own id is not copied. getBytes() with no argument encodes
     * using the platform default charset.
     */
    private SubtaskLogEntity convertToLocal(RemoteSubTaskLog remoteSubTaskLog, Long localSubTaskId) {
        SubtaskLogEntity subtaskLogEntity = new SubtaskLogEntity();
        subtaskLogEntity.setSubtaskInstanceId(localSubTaskId);
        subtaskLogEntity.setLogContent(remoteSubTaskLog.getLogContent().getBytes());
        subtaskLogEntity.setRunTime(remoteSubTaskLog.getRunTime());
        return subtaskLogEntity;
    }

    @Override
    public String send(RemoteCallCommonRequest remoteCallRequest) {
        // The call record is assembled from the request, and its uuid is the handle that every
        // other method in this class takes.
        OcpClusterRemoteCall remoteCall = RemoteCallTaskHelper.assembleRemoteCallRequest(
                remoteCallRequest);
        // The affected-row count is only logged, not checked. The same holds for retry, cancel,
        // skip and rollback below.
        int affectedRecords = remoteCallManager.sendRemoteCall(remoteCall);
        log.info("send remote call successfully! remoteCall={}, affectedRows={}", remoteCall, affectedRecords);
        return remoteCall.getUuid();
    }

    @Override
    public void retry(String remoteCallUuid) {
        int affectedRecords = remoteCallManager.retryRemoteCall(remoteCallUuid);
        log.info("retry remote call successfully! remoteCallUuid={}, affectedRows={}", remoteCallUuid, affectedRecords);
    }

    @Override
    public void cancel(String remoteCallUuid) {
        int affectedRecords = remoteCallManager.cancelRemoteCall(remoteCallUuid);
        log.info("cancel remote call successfully! remoteCallUuid={}, affectedRows={}", remoteCallUuid, affectedRecords);
    }

    @Override
    public void skip(String remoteCallUuid) {
        int affectedRecords = remoteCallManager.skipRemoteCall(remoteCallUuid);
        log.info("skip remote call successfully! remoteCallUuid={}, affectedRows={}", remoteCallUuid, affectedRecords);
    }

    @Override
    public void rollback(String remoteCallUuid) {
        int affectedRecords = remoteCallManager.rollbackRemoteCall(remoteCallUuid);
        log.info("rollback remote call successfully! remoteCallUuid={}, affectedRows={}", remoteCallUuid, affectedRecords);
    }

    @Override
    public Context getRemoteCallTaskContext(String remoteCallUuid) {
        // Throws when no record exists for the uuid, so callers get a coded error rather than a
        // null.
        OcpClusterRemoteCall remoteCall = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        if (remoteCall == null) {
            throw new UnexpectedException(ErrorCodes.MC_OPERATION_REMOTE_CALL_NOT_EXISTED, remoteCallUuid);
        }
        // The task context is parsed from the call's arguments JSON. It is separate from the
        // call's own context, which getRemoteCallContext returns and which holds the log-sync
        // keys.
        RemoteCallTaskInfo remoteCallTaskInfo = JsonUtils.fromJson(remoteCall.getArgumentsJson(),
                RemoteCallTaskInfo.class);
        return remoteCallTaskInfo.getTaskContext();
    }

    @Override
    public Context getRemoteCallContext(String remoteCallUuid) {
        OcpClusterRemoteCall remoteCall = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        if (remoteCall == null) {
            throw new UnexpectedException(ErrorCodes.MC_OPERATION_REMOTE_CALL_NOT_EXISTED, remoteCallUuid);
        }
        return remoteCall.getContext();
    }

    @Override
    public boolean waitForSuccess(String uuid, int heartBeatInterval, int maxWaitTimes) {
        // The url supplier returns null, so log syncs during polling pass a null url, which is
        // only used in log messages. The extra sync after polling picks up rows written between
        // the last poll and the end of the call.
        keepSession(uuid, true, remoteCallUuid -> null, heartBeatInterval, maxWaitTimes);
        syncRemoteLog(uuid);
        // Returns false when polling stopped before the call finished, because isSuccess requires
        // the finished flag as well as the status.
        return isSuccess(uuid);
    }

    @Override
    public boolean isSuccess(String remoteCallUuid) {
        OcpClusterRemoteCall remoteCallByUuid = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        // Both conditions must hold: the call is finished and its status is SUCCESSFUL.
        return remoteCallByUuid.isFinished() && RemoteCallStatus.SUCCESSFUL.equals(remoteCallByUuid.getStatus());
    }

    @Override
    public <T> Optional<T> get(String uuid, Class<T> clazz, int heartBeatInterval, int maxWaitTimes) {
        keepSession(uuid, true, remoteCallUuid -> null, heartBeatInterval, maxWaitTimes);
        syncRemoteLog(uuid);
        Context resultContext = getRemoteCallTaskContext(uuid);
        // The result is read from the task context parsed from the arguments JSON, not from the
        // call's own context.
        String resultJson = resultContext.get(ContextKey.MC_OPERATION_REMOTE_CALL_RESULT_JSON);

        // An absent result key gives an empty Optional instead of a parse attempt.
        return Optional.ofNullable(resultJson).map(result -> JsonUtils.fromJson(result, clazz));
    }

    @Override
    public void keepSession(String remoteCallUuid, boolean needSyncLog, Function<String, String> remoteTaskUrlSupplier,
            int heartBeatInterval, int maxWaitTimes) {
        // Runs once for each fetched record. Its log sync or log message is a side effect of
        // polling, and its return value (the finished flag) decides whether polling stops.
        Predicate<OcpClusterRemoteCall> predicate = remoteCall -> {
            if (needSyncLog) {
                syncRemoteLog(remoteCall.getUuid(), remoteTaskUrlSupplier.apply(remoteCall.getUuid()));
            } else {
                log.info("Do not sync remote log, please check remote task url {}",
                        remoteTaskUrlSupplier.apply(remoteCall.getUuid()));
            }
            return remoteCall.isFinished();
        };

        // The supplier fetches the record again each time, so each check sees the current status.
        // The last result is discarded; callers re-read the record afterwards if they need it.
        Retry.executeUntilWithLimitReturnLastResult(() -> remoteCallManager.getRemoteCallByUuid(remoteCallUuid), predicate, heartBeatInterval, maxWaitTimes);
    }

    @Override
    public boolean isFinished(String remoteCallUuid) {
        // Same existence check as getRemoteCallTaskContext: a missing uuid is an error, not "not
        // finished".
        OcpClusterRemoteCall remoteCall = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        if (remoteCall == null) {
            throw new UnexpectedException(ErrorCodes.MC_OPERATION_REMOTE_CALL_NOT_EXISTED, remoteCallUuid);
        }
        return remoteCall.isFinished();
    }

    @Override
    public RemoteCallTaskLogSyncProgress syncRemoteLog(String remoteCallUuid) {
        // No url is known here, so null is passed; the url only appears in log output.
        return syncRemoteLog(remoteCallUuid, null);
    }

    @Override
    public RemoteCallTaskLogSyncProgress syncRemoteLog(String remoteCallUuid, String remoteTaskUrl) {
        OcpClusterRemoteCall remoteCall = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        Context context = remoteCall.getContext();
        // The local subtask id must be present and numeric, otherwise Long.valueOf throws. Unlike
        // the remote keys below, it has no fallback.
        Long localSubTaskId = Long.valueOf(context.get(ContextKey.MC_OPERATION_LOCAL_SUB_TASK_ID));
        String remoteTaskIdStr = context.get(ContextKey.MC_OPERATION_REMOTE_TASK_ID);
        String allSubTaskIdListJson = context.get(ContextKey.MC_OPERATION_ALL_REMOTE_SUB_TASK_ID_LIST_JSON);
        log.info("localSubTaskId={}, remoteTaskIdStr={}, remoteTaskUrl={}, allSubTaskIdListJson={}",
                localSubTaskId, remoteTaskIdStr, remoteTaskUrl, allSubTaskIdListJson);
        // Returns early, with no remote ids and no cursor, when the remote task is not yet known.
        if (ObjectUtils.isEmpty(remoteTaskIdStr) || ObjectUtils.isEmpty(allSubTaskIdListJson)) {
            return RemoteCallTaskLogSyncProgress.builder().localSubTaskId(localSubTaskId).build();
        }
        Long remoteTaskId = Long.valueOf(remoteTaskIdStr);
        List<Long> allSubTaskIdList = JsonUtils.fromJsonList(allSubTaskIdListJson, Long.class);
        // Only zero or one remote subtask is synced. For two or more, the progress has no
        // lastSyncRemoteTaskLogId and the stored cursor is left as it was.
        if (CollectionUtils.size(allSubTaskIdList) > 1) {
            log.info("Remote sub task num is {}, please check remote task with {}, do not sync remote log",
                    CollectionUtils.size(allSubTaskIdList), remoteTaskUrl);
            return RemoteCallTaskLogSyncProgress.builder().localSubTaskId(localSubTaskId).remoteTaskId(remoteTaskId)
                    .remoteSubTaskIdList(allSubTaskIdList).build();
        }
        String lastRecordLogIdStr = context.get(ContextKey.MC_OPERATION_LAST_RECORD_LOG_ID);
        // A missing cursor starts at 0. For example, on the first sync an absent key gives 0, and
        // a stored "57" resumes from 57.
        Long lastRecordLogId = ObjectUtils.isEmpty(lastRecordLogIdStr) ? Long.valueOf(0) :
                Long.valueOf(lastRecordLogIdStr);
        RemoteCallTaskLogSyncProgress progress = syncRemoteLog(localSubTaskId, remoteTaskId, remoteTaskUrl,
                allSubTaskIdList, lastRecordLogId);
        // The record is read again instead of reusing remoteCall, so the context written back is
        // the one current after the sync, with only the cursor key replaced.
        OcpClusterRemoteCall remoteCallUpdating = remoteCallManager.getRemoteCallByUuid(remoteCall.getUuid());
        remoteCallUpdating.getContext().put(ContextKey.MC_OPERATION_LAST_RECORD_LOG_ID,
                progress.getLastSyncRemoteTaskLogId().toString());
        remoteCallManager.updateRemoteCallContext(remoteCall.getUuid(), remoteCallUpdating.getContext());
        return progress;
    }

    @Override
    public RemoteCallStatus getRemoteCallStatus(String remoteCallUuid) {
        OcpClusterRemoteCall remoteCallByUuid = remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
        return remoteCallByUuid.getStatus();
    }

    @Override
    public OcpClusterRemoteCall getRemoteCall(String remoteCallUuid) {
        // No existence check, unlike isFinished; whatever the manager returns is passed through.
        return remoteCallManager.getRemoteCallByUuid(remoteCallUuid);
    }

    /**
     * Fetches rows after the cursor for the given remote subtasks, keeps those that needToSync
     * accepts, saves them under the local subtask id, and returns the advanced cursor. When
     * nothing is fetched, the cursor is returned unchanged.
     */
    public RemoteCallTaskLogSyncProgress syncRemoteLog(Long localSubTaskId, Long remoteTaskId, String remoteTaskUrl,
            List<Long> remoteSubTaskIdList, Long lastRecordLogId) {
        List<RemoteSubTaskLog> moreRemoteTaskLogs = queryRemoteSubTaskLogManager.getMoreTaskLogs(remoteSubTaskIdList,
                lastRecordLogId);
        if (CollectionUtils.isEmpty(moreRemoteTaskLogs)) {
            return RemoteCallTaskLogSyncProgress.builder().localSubTaskId(localSubTaskId).remoteTaskId(remoteTaskId)
                    .remoteSubTaskIdList(remoteSubTaskIdList).lastSyncRemoteTaskLogId(lastRecordLogId).build();
        }
        // Example: fetched ids 11, 12 and 13, with needToSync rejecting 12, save two rows and
        // still move the cursor to 13.
        List<RemoteSubTaskLog> syncTaskLogs = moreRemoteTaskLogs.stream().filter(queryRemoteSubTaskLogManager::needToSync)
                .collect(Collectors.toList());
        List<SubtaskLogEntity> localTaskLogs = syncTaskLogs.stream().map(log -> convertToLocal(log, localSubTaskId))
                .collect(Collectors.toList());
        log.debug("syncTaskLogs={}", syncTaskLogs);
        // The cursor becomes the id of the last log that was fetched, whether or not it passed
        // needToSync.
        RemoteSubTaskLog lastLog = Iterables.getLast(moreRemoteTaskLogs);
        Long lastSyncRemoteTaskLogId = lastLog.getId();
        // If the save fails or the count check below throws, the String overload never writes the
        // new cursor, so the next sync fetches the same rows again.
        List<SubtaskLogEntity> subtaskLogEntityList = localSubtaskLogRepository.saveAll(localTaskLogs);
        log.debug("subtaskLogEntityList={}", subtaskLogEntityList);
        // Each row handed to saveAll is expected back; any difference aborts the sync with an
        // exception.
        if (syncTaskLogs.size() != subtaskLogEntityList.size()) {
            log.warn("expect {} logs, in fact sync {} logs", syncTaskLogs.size(), subtaskLogEntityList.size());
            throw new UnexpectedException();
        }
        log.info("sync task log successfully! localSubTaskId={}, remoteTaskId={}, remoteTaskUrl={}, remoteSubTaskIdList={},"
                        + "lastRecordLogId={}", localSubTaskId, remoteTaskId, remoteTaskUrl, remoteSubTaskIdList,
                        lastSyncRemoteTaskLogId);
        return RemoteCallTaskLogSyncProgress.builder().localSubTaskId(localSubTaskId).remoteTaskId(remoteTaskId)
                .remoteSubTaskIdList(remoteSubTaskIdList).lastSyncRemoteTaskLogId(lastSyncRemoteTaskLogId).build();
    }
}
