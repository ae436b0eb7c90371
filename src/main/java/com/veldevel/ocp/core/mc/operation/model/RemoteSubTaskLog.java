package com.veldevel.ocp.core.mc.operation.model;

import lombok.Data;

/**
 * A subtask log line read from another cluster's metadb.
 */
@Data
public class RemoteSubTaskLog {

    private Long id;

    private Long subTaskId;

    private String logContent;

    private Integer runTime;
}
