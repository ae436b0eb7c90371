package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.task.common.Context;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The task a remote call runs on the executor, stored as the call's arguments JSON.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RemoteCallTaskInfo {

    private BuildTemplateMode mode;

    private TemplateElements templateElements;

    private Context taskContext;
}
