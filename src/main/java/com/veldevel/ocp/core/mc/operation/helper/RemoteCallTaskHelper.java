/*
 * Turns a task request into a pending remote-call record, copies that record into a pending
 * instance record, and rebuilds a task request from an instance. The task info travels as a JSON
 * string: it is serialized when the record is assembled, copied unchanged into the instance, and
 * deserialized when the instance is parsed. Assembly and parsing run the same validation, so the
 * same rules apply on the way out and on the way back.
 */
package com.veldevel.ocp.core.mc.operation.helper;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.exception.NotImplementedException;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallStatus;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.mc.operation.model.BuildTemplateMode;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCall;
import com.veldevel.ocp.core.mc.operation.model.OcpClusterRemoteCallInstance;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallCommonRequest;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskInfo;
import com.veldevel.ocp.core.mc.operation.model.RemoteCallTaskRequest;

import java.util.UUID;

import org.apache.commons.lang3.Validate;

public class RemoteCallTaskHelper {
    /**
     * Throws on the first failed rule: a null check fails with NullPointerException, any other
     * rule with IllegalArgumentException. Each null check runs before the value it guards is used,
     * so the equality test never dereferences a null executorId.
     */
    private static void validateRequest(RemoteCallTaskRequest taskRequest) {
        Validate.notNull(taskRequest.getCallerId(), "callerId is null");
        Validate.notNull(taskRequest.getExecutorId(), "executorId is null");
        Validate.isTrue(!taskRequest.getExecutorId().equals(taskRequest.getCallerId()),
                "callerId must not equal with executorId");

        Validate.notNull(taskRequest.getRemoteCallContext(), "remoteCallContext is null");

        // Currently only the task type with template elements mode is supported.
        Validate.isTrue(taskRequest.getTaskType() == RemoteCallTaskType.TASK,
                " Currently only support RemoteCallTaskType.TASK");

        // The taskInfo null check must come before getMode and getTaskContext are called on it.
        RemoteCallTaskInfo taskInfo = taskRequest.getTaskInfo();
        Validate.notNull(taskInfo, "taskInfo is null");
        Validate.isTrue(taskInfo.getMode() == BuildTemplateMode.MODE_TEMPLATE_ELEMENTS,
                "Currently only support BuildTemplateMode.MODE_TEMPLATE_ELEMENTS");

        Validate.notNull(taskInfo.getTaskContext(), "taskContext is null");

        // Only template elements are supported.
        Validate.notBlank(taskInfo.getTemplateElements().getName(), "templateName is blank");
        Validate.notEmpty(taskInfo.getTemplateElements().getElements(), "templateElements is empty");
    }

    public static OcpClusterRemoteCall assembleRemoteCallRequest(RemoteCallCommonRequest request) {

        // Any other request type, including null, fails here with NotImplementedException before
        // validation runs.
        if (!(request instanceof RemoteCallTaskRequest)) {
            throw new NotImplementedException();
        }
        RemoteCallTaskRequest taskRequest = (RemoteCallTaskRequest) request;

        // common validation.
        validateRequest(taskRequest);

        // Each call generates a fresh random UUID, so assembling the same request twice yields two
        // distinct records, both starting as PENDING.
        return OcpClusterRemoteCall.builder()
                .uuid(UUID.randomUUID().toString())
                .callerId(request.getCallerId())
                .executorId(request.getExecutorId())
                .taskType(request.getTaskType())
                .context(taskRequest.getRemoteCallContext())
                .requestType(request.getRequestType())
                .argumentsJson(JsonUtils.toJsonString(taskRequest.getTaskInfo()))
                .status(RemoteCallStatus.PENDING)
                .build();
    }

    /**
     * Copies the instance fields back into a task request and deserializes the stored JSON into
     * task info. Validation runs after building, so stored data that no longer meets the rules,
     * such as JSON that yields null task info, throws here.
     */
    public static RemoteCallTaskRequest parseRemoteCallRequest(OcpClusterRemoteCallInstance remoteCallInstance) {

        RemoteCallTaskRequest taskRequest = RemoteCallTaskRequest.builder()
                .callerId(remoteCallInstance.getCallerId())
                .executorId(remoteCallInstance.getExecutorId())
                .taskType(remoteCallInstance.getTaskType())
                .requestType(remoteCallInstance.getRequestType())
                .context(remoteCallInstance.getContext())
                .taskInfo(JsonUtils.fromJson(remoteCallInstance.getArgumentsJson(), RemoteCallTaskInfo.class))
                .build();

        // do all the kind of validation.
        validateRequest(taskRequest);

        return taskRequest;
    }

    /**
     * The instance gets its own UUID and points back to its source record through remoteCallUuid.
     * The JSON arguments are copied verbatim without validation.
     */
    public static OcpClusterRemoteCallInstance convertFromRemoteCallToInstance(OcpClusterRemoteCall remoteCall) {
        return OcpClusterRemoteCallInstance.builder()
                .uuid(UUID.randomUUID().toString())
                .remoteCallUuid(remoteCall.getUuid())
                .callerId(remoteCall.getCallerId())
                .executorId(remoteCall.getExecutorId())
                .taskType(remoteCall.getTaskType())
                .requestType(remoteCall.getRequestType())
                .context(remoteCall.getContext())
                .argumentsJson(remoteCall.getArgumentsJson())
                .status(RemoteCallStatus.PENDING)
                .build();
    }
}
