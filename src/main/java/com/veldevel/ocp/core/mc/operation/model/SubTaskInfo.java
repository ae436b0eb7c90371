package com.veldevel.ocp.core.mc.operation.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Id and status of a finished remote subtask.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubTaskInfo {

    private Long id;

    private String status;
}
