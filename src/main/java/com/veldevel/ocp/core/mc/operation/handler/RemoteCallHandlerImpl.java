/*
 * Moves the current cluster's remote calls through two polling planes, each pass handling at most
 * maxRecordsOnce records with one transaction per record. Control-plane passes turn pending,
 * retry, rollback and skip calls into new instances and mark the calls RUNNING. Later passes copy
 * the latest instance's status, context and arguments back onto running calls. Compute-plane
 * passes start pending instances by submitting or re-driving a local task. They then poll that
 * task, write subtask progress into the instance and close the instance once the task is terminal.
 * The task id kept under MC_OPERATION_REMOTE_TASK_ID in the context links an instance to its task.
 */
package com.veldevel.ocp.core.mc.operation.handler;

import com.veldevel.ocp.common.host.HostUtils;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.ClassUtils;
import com.veldevel.ocp.core.exception.NotImplementedException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.mc.OcpClusterManager;
import com.veldevel.ocp.core.mc.enums.RemoteCallWorkerAction;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.helper.RemoteCallTaskHelper;
import com.veldevel.ocp.core.mc.operation.manager.RemoteCallManager;
import com.veldevel.ocp.core.mc.operation.model.BuildTemplateMode;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCall;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCallInstance;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskInfo;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskRequest;
import com.veldevel.ocp.core.mc.operation.model.SubTaskInfo;
import com.veldevel.ocp.core.mc.operation.model.TemplateElement;
import com.veldevel.ocp.core.metadb.repo.task.TaskInstanceOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.task.model.TaskInstanceOverview;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.engine.constants.SubtaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.manager.TaskInstanceManager;
import com.veldevel.ocp.core.task.engine.model.SubtaskInstance;
import com.veldevel.ocp.core.task.engine.model.TaskInstance;
import com.veldevel.ocp.core.task.runtime.Node;
import com.veldevel.ocp.core.task.runtime.Subtask;
import com.veldevel.ocp.core.task.runtime.TemplateBuilder;

import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.transaction.support.TransactionTemplate;

@Slf4j
public class RemoteCallHandlerImpl implements RemoteCallHandler {

    private final RemoteCallManager remoteCallManager;
    private final OcpClusterManager ocpClusterManager;

    private final TaskInstanceManager taskInstanceManager;
    private final TaskInstanceOverviewRepository taskInstanceOverviewRepository;
    /**
     * Handed to every template call so each record gets its own transaction rather than sharing
     * one across the batch.
     */
    private final TransactionTemplate transactionTemplate;

    /**
     * Neither template holds state, so one static template for calls and one for instances are
     * shared by every handler.
     */
    private static RemoteCallHandleTemplate<OcpClusterRemoteCall> remoteCallTemplate =
            new RemoteCallHandleTemplate<>();

    private static RemoteCallHandleTemplate<OcpClusterRemoteCallInstance> remoteCallInstanceTemplate =
            new RemoteCallHandleTemplate<>();

    // for each scheduling, up to <= maxRecordsOnce are allowed to be handled
    private int maxRecordsOnce;

    /**
     * maxRecordsOnce is passed unchanged to every fetch, so it caps each polling pass, not the
     * total work.
     */
    public RemoteCallHandlerImpl(RemoteCallManager remoteCallManager, OcpClusterManager ocpClusterManager,
                                 TaskInstanceManager taskInstanceManager,
                                 TaskInstanceOverviewRepository taskInstanceOverviewRepository,
                                 TransactionTemplate transactionTemplate, int maxRecordsOnce) {
        this.remoteCallManager = remoteCallManager;
        this.ocpClusterManager = ocpClusterManager;
        this.taskInstanceManager = taskInstanceManager;
        this.taskInstanceOverviewRepository = taskInstanceOverviewRepository;
        this.transactionTemplate = transactionTemplate;
        this.maxRecordsOnce = maxRecordsOnce;
    }

    /**
     * Runs inside the template's per-record transaction. It creates an instance from the call,
     * moves the call to RUNNING and stamps its start time, which the retry and rollback operations
     * do not touch.
     */
    private void startRemoteCall(OcpClusterRemoteCall remoteCall) {
        OcpClusterRemoteCallInstance remoteCallInstance =
                RemoteCallTaskHelper.convertFromRemoteCallToInstance(remoteCall);
        remoteCallManager.createRemoteCallInstance(remoteCallInstance);
        remoteCallManager.updateRemoteCallStatus(remoteCall.getUuid(), RemoteCallStatus.RUNNING);
        remoteCallManager.updateRemoteCallStartTime(remoteCall.getUuid());
        log.info("create remote call instance {}, update remote call {} status to {}",
                remoteCallInstance, remoteCall.getUuid(), RemoteCallStatus.RUNNING.getValue());
    }

    @Override
    public void receiveAndStartRemoteCall() {
        // Only calls of the current cluster are fetched, at most maxRecordsOnce per pass; an empty
        // list leaves the template loop with nothing to do.
        List<OcpClusterRemoteCall> ocpClusterRemoteCalls =
                remoteCallManager.fetchPendingRemoteCall(ocpClusterManager.getCurrentOcpCluster().getId(),
                        maxRecordsOnce);
        log.info("fetchPendingRemoteCall: ocpClusterRemoteCalls={}, maxRecordsOnce={}", ocpClusterRemoteCalls,
                maxRecordsOnce);
        remoteCallTemplate.handle(RemoteCallWorkerAction.START, ocpClusterRemoteCalls, transactionTemplate,
                this::startRemoteCall);
    }

    /**
     * Shared by retry and skip. The instance is converted from the call before the request type is
     * reset to EXECUTE, so the conversion sees the type as it was fetched.
     */
    private void operateRemoteCallAgain(OcpClusterRemoteCall remoteCall) {
        OcpClusterRemoteCallInstance remoteCallInstance =
                RemoteCallTaskHelper.convertFromRemoteCallToInstance(remoteCall);
        remoteCallManager.createRemoteCallInstance(remoteCallInstance);
        remoteCallManager.updateRemoteCallStatus(remoteCall.getUuid(), RemoteCallStatus.RUNNING);
        remoteCallManager.updateRemoteCallRequestType(remoteCall.getUuid(), RemoteCallRequestType.EXECUTE);
        log.info("create remote call instance {}, update remote call {} status to {}",
                remoteCallInstance, remoteCall.getUuid(), RemoteCallStatus.RUNNING.getValue());
    }

    /**
     * Like retry, the call becomes RUNNING and follows its new instance, but its request type stays
     * ROLLBACK.
     */
    private void operateRemoteRollback(OcpClusterRemoteCall remoteCall) {
        OcpClusterRemoteCallInstance remoteCallInstance =
                RemoteCallTaskHelper.convertFromRemoteCallToInstance(remoteCall);
        remoteCallManager.createRemoteCallInstance(remoteCallInstance);
        remoteCallManager.updateRemoteCallStatus(remoteCall.getUuid(), RemoteCallStatus.RUNNING);
        remoteCallManager.updateRemoteCallRequestType(remoteCall.getUuid(), RemoteCallRequestType.ROLLBACK);
        log.info("create remote call instance {}, update remote call {} status to {}",
                remoteCallInstance, remoteCall.getUuid(), RemoteCallStatus.RUNNING.getValue());
    }

    @Override
    public void receiveAndRetryRemoteCall() {
        List<OcpClusterRemoteCall> ocpClusterRemoteCalls =
                remoteCallManager.fetchRetryRemoteCall(ocpClusterManager.getCurrentOcpCluster().getId(),
                        maxRecordsOnce);
        log.info("fetchRetryRemoteCall: ocpClusterRemoteCalls={}, maxRecordsOnce={}", ocpClusterRemoteCalls,
                maxRecordsOnce);
        remoteCallTemplate.handle(RemoteCallWorkerAction.RETRY, ocpClusterRemoteCalls, transactionTemplate,
                this::operateRemoteCallAgain);
    }

    @Override
    public void receiveAndRollbackRemoteCall() {
        List<OcpClusterRemoteCall> ocpClusterRemoteCalls =
                remoteCallManager.fetchRollbackRemoteCall(ocpClusterManager.getCurrentOcpCluster().getId(),
                        maxRecordsOnce);
        log.info("fetchRollbackRemoteCall: ocpClusterRemoteCalls={}, maxRecordsOnce={}", ocpClusterRemoteCalls,
                maxRecordsOnce);
        remoteCallTemplate.handle(RemoteCallWorkerAction.ROLLBACK, ocpClusterRemoteCalls, transactionTemplate,
                this::operateRemoteRollback);
    }

    @Override
    public void receiveAndSkipRemoteCall() {
        List<OcpClusterRemoteCall> ocpClusterRemoteCalls =
                remoteCallManager.fetchSkipRemoteCall(ocpClusterManager.getCurrentOcpCluster().getId(),
                        maxRecordsOnce);
        log.info("fetchSkipRemoteCall: ocpClusterRemoteCalls={}, maxRecordsOnce={}", ocpClusterRemoteCalls,
                maxRecordsOnce);
        // Skip reuses the retry operation, so a skipped call also gets a new instance and request
        // type EXECUTE.
        remoteCallTemplate.handle(RemoteCallWorkerAction.SKIP, ocpClusterRemoteCalls, transactionTemplate,
                this::operateRemoteCallAgain);
    }

    /**
     * Mirrors only the newest instance onto the call, so the call's state follows its latest
     * attempt and not earlier ones.
     */
    private void updateRemoteCall(OcpClusterRemoteCall remoteCall) {
        OcpClusterRemoteCallInstance instance =
                remoteCallManager.getLatestRemoteCallInstancesByRemoteCallUuid(remoteCall.getUuid());
        log.info("get remote call instance {} by remoteCallUuid={}!", instance, remoteCall.getUuid());
        // isEmpty is true for null, so a call that has no instance yet is left as it is.
        if (ObjectUtils.isEmpty(instance)) {
            log.info("no need to update remote call {}!", remoteCall.getUuid());
            return;
        }
        // A finished instance closes the call: its status, context and arguments are copied, and
        // the finish time is set.
        if (instance.isFinished()) {
            remoteCallManager.updateRemoteCallStatus(remoteCall.getUuid(), instance.getStatus());
            remoteCallManager.updateRemoteCallContext(remoteCall.getUuid(), instance.getContext());
            remoteCallManager.updateRemoteCallArgumentJson(remoteCall.getUuid(), instance.getArgumentsJson());
            remoteCallManager.updateRemoteCallFinishTime(remoteCall.getUuid());
            log.info("latestInstance={} is {}, so update remote call {} status to {}, context to {}, argumentsJson to {}",
                    instance, instance.getStatus().getValue(), remoteCall.getUuid(), instance.getStatus().getValue(),
                    instance.getContext(), instance.getArgumentsJson());
        } else if (instance.isRunning()) {
            // While the instance runs, only its progress is copied; the call's status is left
            // unchanged.
            remoteCallManager.updateRemoteCallContext(remoteCall.getUuid(), instance.getContext());
            remoteCallManager.updateRemoteCallArgumentJson(remoteCall.getUuid(), instance.getArgumentsJson());
            log.info("latestInstance={} is running, so update remote call {} context to {}, , argumentsJson to {}",
                    instance, remoteCall.getUuid(), instance.getContext(), instance.getArgumentsJson());
        } else {
            // An instance that has not started has no progress to copy, so the call is left
            // unchanged.
            log.info("latestInstance={} has not been started! no need to update remote call {}", instance,
                    remoteCall.getUuid());
        }
    }

    @Override
    public void updateRunningRemoteCall() {
        List<OcpClusterRemoteCall> ocpClusterRemoteCalls =
                remoteCallManager.fetchRunningRemoteCall(ocpClusterManager.getCurrentOcpCluster().getId(),
                        maxRecordsOnce);
        log.info("fetchPendingRemoteCall: ocpClusterRemoteCalls={}, maxRecordsOnce={}", ocpClusterRemoteCalls,
                maxRecordsOnce);
        remoteCallTemplate.handle(RemoteCallWorkerAction.UPDATE, ocpClusterRemoteCalls, transactionTemplate,
                this::updateRemoteCall);
    }

    private Specification<TaskInstanceOverview> buildSpecification(String taskName) {
        // The predicate is an exact match on the task name.
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicatesList = new ArrayList<>();
            predicatesList.add(criteriaBuilder.equal(root.get("name"), taskName));

            // The array is sized to the list so toArray fills it in place; and() over the single
            // predicate matches the same rows as that predicate alone.
            Predicate[] predicates = new Predicate[predicatesList.size()];
            return criteriaBuilder.and(predicatesList.toArray(predicates));
        };
    }

    /**
     * Serves as a reentrancy check: an empty result means no task with this exact name has been
     * submitted.
     */
    public List<TaskInstanceOverview> listBasicTaskInstances(String taskName) {
        Specification<TaskInstanceOverview> specification = buildSpecification(taskName);
        return taskInstanceOverviewRepository.findAll(specification);
    }

    /**
     * Builds a task template from the request's elements in list order and submits it under
     * newTaskName, the name the reentrancy lookup searches for. Reflection failures surface as the
     * declared checked exceptions, which the caller wraps.
     */
    private TaskInstance submitFromTemplateElements(RemoteCallTaskRequest taskRequest, String newTaskName)
            throws IllegalAccessException, InstantiationException {

        // The request's own template name is changed too, so the request object matches the name
        // of the submitted task.
        taskRequest.getTaskInfo().getTemplateElements().setName(newTaskName);

        TemplateBuilder templateBuilder = new TemplateBuilder();
        templateBuilder.name(newTaskName);
        for (TemplateElement element : taskRequest.getTaskInfo().getTemplateElements().getElements()) {
            // Each element names a Subtask class, which is loaded and created through its
            // no-argument constructor; a class that is not a Subtask fails at the cast.
            Class clazz = ClassUtils.loadClass(element.getTaskClassName());
            // No split method gives a plain single node. Otherwise the subtask is split using the
            // element's split key and method.
            if (element.getSplitMethod() == null) {
                templateBuilder.andThen(new Node((Subtask) clazz.newInstance()));
            } else {
                templateBuilder.andThen((Subtask) clazz.newInstance(), element.getSplitKey(), element.getSplitMethod());
            }
        }

        // The flag goes into the request's task context before submission, so the submitted task
        // carries it.
        taskRequest.getTaskInfo().getTaskContext().put(ContextKey.IS_REMOTE_TASK, true);
        return taskInstanceManager.submitTaskBySystem(templateBuilder.build(),
                taskRequest.getTaskInfo().getTaskContext());
    }

    /**
     * Runs one pending instance according to its request type. Each branch that completes ends in
     * the shared update below, which records the context, RUNNING and this host's IP. A branch
     * that returns early or throws leaves the instance unmarked.
     */
    private void startRemoteCallInstance(OcpClusterRemoteCallInstance remoteCallInstance) {
        RemoteCallTaskRequest taskRequest = RemoteCallTaskHelper.parseRemoteCallRequest(remoteCallInstance);
        // This context collects the task id and is written back onto the instance at the end.
        Context context = taskRequest.getRemoteCallContext();

        if (taskRequest.getRequestType() == RemoteCallRequestType.EXECUTE) {
            RemoteCallTaskInfo taskInfo = taskRequest.getTaskInfo();
            try {
                if (taskInfo.getMode() == BuildTemplateMode.MODE_TEMPLATE_ELEMENTS) {
                    // reentrant, name=templateName + " " + remoteCallUuid
                    String taskName = taskRequest.getTaskInfo().getTemplateElements().getName();
                    // For example, template name "deploy" and remote call uuid "u1" give "deploy
                    // u1", so a second EXECUTE for the same remote call finds the task already
                    // submitted.
                    taskName = taskName + " " + remoteCallInstance.getRemoteCallUuid();

                    List<TaskInstanceOverview> taskInstanceOverviews = listBasicTaskInstances(taskName);

                    // submit only if no task with this name exists yet
                    if (CollectionUtils.isEmpty(taskInstanceOverviews)) {
                        TaskInstance taskInstance = submitFromTemplateElements(taskRequest, taskName);
                        // The task id lets RETRY, ROLLBACK and the status update find this task
                        // later. When an existing task is found, its id is put in the context.
                        context.put(ContextKey.MC_OPERATION_REMOTE_TASK_ID, taskInstance.getId().toString());
                    } else {
                        // Only the first match is used; its id takes the place of a fresh
                        // submission.
                        log.warn("the remote task {} has been existed!", taskInstanceOverviews.get(0));
                        context.put(ContextKey.MC_OPERATION_REMOTE_TASK_ID,
                                taskInstanceOverviews.get(0).getId().toString());
                    }
                } else {
                    // Any mode other than template elements is rejected here; the exception is
                    // caught below and wrapped like the others.
                    throw new NotImplementedException(BuildTemplateMode.MODE_TEMPLATE_ID);
                }
            } catch (Exception e) {
                log.error("class.newInstance() failed!", e);
                throw new UnexpectedException(e);
            }
        } else if (taskRequest.getRequestType() == RemoteCallRequestType.RETRY) {
            // Retry expects the task id under MC_OPERATION_REMOTE_TASK_ID in the request's
            // context; a missing or non-numeric value throws here.
            Long remoteTaskId = Long.valueOf(context.get(ContextKey.MC_OPERATION_REMOTE_TASK_ID));
            TaskInstance taskInstance = taskInstanceManager.getTaskInstance(remoteTaskId);

            // Only a FAILED task is retried. Any other state returns early, so this instance is
            // not marked RUNNING in this pass.
            if (taskInstance.getStatus() != TaskState.FAILED) {
                log.warn("the remote task {} is not {}, so can not retry!", taskInstance, TaskState.FAILED);
                return;
            }
            taskInstanceManager.retryTask(remoteTaskId);
        } else if (taskRequest.getRequestType() == RemoteCallRequestType.ROLLBACK) {
            Long remoteTaskId = Long.valueOf(context.get(ContextKey.MC_OPERATION_REMOTE_TASK_ID));
            TaskInstance taskInstance = taskInstanceManager.getTaskInstance(remoteTaskId);

            // Rollback uses the same FAILED guard as retry: a task in any other state is skipped
            // without touching the instance.
            if (taskInstance.getStatus() != TaskState.FAILED) {
                log.warn("the remote task {} is not {}, so can not rollback!", taskInstance, TaskState.FAILED);
                return;
            }
            taskInstanceManager.rollbackTask(remoteTaskId);
        } else if (taskRequest.getRequestType() == RemoteCallRequestType.SKIP) {
            throw new NotImplementedException();
        }

        // Stores the context with RUNNING and this host's IP; the context now holds the task id
        // that the update pass reads.
        remoteCallManager.updateRemoteCallInstanceContextStatusServerIpPort(remoteCallInstance.getUuid(), context,
                RemoteCallStatus.RUNNING, HostUtils.getLocalIp());
        remoteCallManager.updateRemoteCallInstanceStartTime(remoteCallInstance.getUuid());
        log.info("start remote call instance {}, update remote call instance {} status to {}, context to {}, "
                        + "serverId to {}", remoteCallInstance, remoteCallInstance.getUuid(),
                RemoteCallStatus.RUNNING.getValue(), context, HostUtils.getLocalIp());
    }

    @Override

    public void startRemoteCallInstance() {
        // Pending instances of the current cluster, at most maxRecordsOnce, each started in its
        // own transaction.
        List<OcpClusterRemoteCallInstance> instances = remoteCallManager
                .fetchPendingRemoteCallInstance(ocpClusterManager.getCurrentOcpCluster().getId(), maxRecordsOnce);
        remoteCallInstanceTemplate.handle(RemoteCallWorkerAction.START, instances, transactionTemplate,
                this::startRemoteCallInstance);
    }

    /**
     * Polls the task behind a running instance and stores its progress. Subtask ids and states go
     * into the instance context, and one subtask's context goes into the arguments JSON. The
     * instance itself is closed only once the whole task has reached a terminal state.
     */
    private void updateRemoteCallInstance(OcpClusterRemoteCallInstance remoteCallInstance) {
        Context context = remoteCallInstance.getContext();
        // The stored arguments are parsed so the task context inside them can be replaced and the
        // result written back.
        RemoteCallTaskInfo remoteCallTaskInfo =
                JsonUtils.fromJson(remoteCallInstance.getArgumentsJson(), RemoteCallTaskInfo.class);

        Long taskId = Long.valueOf(context.get(ContextKey.MC_OPERATION_REMOTE_TASK_ID));
        TaskInstance taskInstance = taskInstanceManager.getTaskInstance(taskId);

        Set<SubtaskInstance> subtasks = taskInstance.getSubtasks();

        // Terminal subtasks become id and status pairs. For example, subtasks 3 and 7 RUNNING and
        // 5 terminal give one entry for 5 here and the running list [3, 7] below.
        List<SubtaskInstance> finishedSubTaskInstances =
                subtasks.stream().filter(subTask -> subTask.getStatus().isTerminateState())
                        .collect(Collectors.toList());
        List<SubTaskInfo> finishedSubTaskInfoList =
                finishedSubTaskInstances.stream().map(subTask -> SubTaskInfo.builder()
                                .id(subTask.getId())
                                .status(subTask.getStatus().getValue())
                                .build())
                        .collect(Collectors.toList());
        List<SubtaskInstance> runningSubTasks = subtasks.stream()
                .filter(subTask -> subTask.getStatus() == SubtaskState.RUNNING).collect(Collectors.toList());
        // A running subtask's context is preferred over a finished one's, and subtasks is a Set,
        // so which one counts as first depends on its iteration order. With no running or terminal
        // subtask, the parsed context is kept.
        if (CollectionUtils.isNotEmpty(runningSubTasks)) {
            remoteCallTaskInfo.setTaskContext(runningSubTasks.get(0).getContext());
        } else if (CollectionUtils.isNotEmpty(finishedSubTaskInstances)) {
            remoteCallTaskInfo.setTaskContext(finishedSubTaskInstances.get(0).getContext());
        }

        List<Long> runningSubTaskIds = runningSubTasks.stream().map(SubtaskInstance::getId).collect(Collectors.toList());
        // Running ids are sorted ascending, while the all-ids list keeps the set's iteration
        // order.
        Collections.sort(runningSubTaskIds);
        List<Long> allSubTaskIds = subtasks.stream().map(SubtaskInstance::getId).collect(Collectors.toList());

        // All three lists are rewritten on every pass, so they reflect the latest poll rather than
        // an accumulation.
        context.put(ContextKey.MC_OPERATION_FINISHED_REMOTE_SUB_TASK_ID_STATUS_LIST_JSON,
                JsonUtils.toJsonString(finishedSubTaskInfoList));
        context.put(ContextKey.MC_OPERATION_RUNNING_REMOTE_SUB_TASK_ID_LIST_JSON,
                JsonUtils.toJsonString(runningSubTaskIds));
        context.put(ContextKey.MC_OPERATION_ALL_REMOTE_SUB_TASK_ID_LIST_JSON, JsonUtils.toJsonString(allSubTaskIds));

        remoteCallManager.updateRemoteCallInstanceContext(remoteCallInstance.getUuid(), context);
        remoteCallManager.updateRemoteCallInstanceArgumentJson(remoteCallInstance.getUuid(),
                JsonUtils.toJsonString(remoteCallTaskInfo));
        log.info("update remote call instance {} context to {}, argumentJson to {}", remoteCallInstance.getUuid(),
                context, JsonUtils.toJsonString(remoteCallTaskInfo));

        // Context and arguments are saved on every pass, but status and finish time are set only
        // once the task is terminal. fromTaskState maps the task state to a remote call status.
        if (taskInstance.getStatus().isTerminateState()) {
            RemoteCallStatus status = RemoteCallStatus.fromTaskState(taskInstance.getStatus());
            remoteCallManager.updateRemoteCallInstanceStatus(remoteCallInstance.getUuid(), status);
            remoteCallManager.updateRemoteCallInstanceFinishTime(remoteCallInstance.getUuid());
            log.info("update remote call instance {} status to {}", remoteCallInstance.getUuid(), status.getValue());
        }
    }

    @Override
    public void updateRunningRemoteCallInstance() {
        // Running instances of the current cluster, at most maxRecordsOnce per pass, each polled
        // in its own transaction.
        List<OcpClusterRemoteCallInstance> instances = remoteCallManager
                .fetchRunningRemoteCallInstance(ocpClusterManager.getCurrentOcpCluster().getId(), maxRecordsOnce);
        remoteCallInstanceTemplate.handle(RemoteCallWorkerAction.UPDATE, instances, transactionTemplate,
                this::updateRemoteCallInstance);
    }

}
