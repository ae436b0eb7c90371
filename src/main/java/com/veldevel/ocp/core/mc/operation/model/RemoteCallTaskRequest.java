/*
 * Adds the task info to the common request fields. @Builder sits on the constructor, so a built
 * request passes caller, executor, types and context to the super constructor and then sets
 * taskInfo. Equality and toString also cover the superclass fields.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.task.common.Context;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A remote call that runs a task; context is the remote call's own context.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class RemoteCallTaskRequest extends RemoteCallCommonRequest {

    /**
     * The task the executor runs, kept apart from the call's context passed to super.
     */
    private RemoteCallTaskInfo taskInfo;

    @Builder
    public RemoteCallTaskRequest(Long callerId, Long executorId, RemoteCallTaskType taskType,
            RemoteCallRequestType requestType, Context context, RemoteCallTaskInfo taskInfo) {
        super(callerId, executorId, taskType, requestType, context);
        this.taskInfo = taskInfo;
    }
}
