/*
 * Base request for a remote call, holding caller and executor ids, task and request types, and a
 * task context. Lombok generates equality over all five fields, and they are protected so
 * subclasses can read them directly.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.mc.operation.enums.RemoteCallRequestType;
import com.veldevel.ocp.core.mc.operation.enums.RemoteCallTaskType;
import com.veldevel.ocp.core.task.common.Context;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RemoteCallCommonRequest {

    protected Long callerId;

    protected Long executorId;

    protected RemoteCallTaskType taskType;

    protected RemoteCallRequestType requestType;

    protected Context remoteCallContext;


}
