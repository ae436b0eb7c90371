/*
 * Status of a remote call, each constant carrying a string value equal to its name, with a mapping
 * from task engine states by matching those values.
 */
package com.veldevel.ocp.core.mc.operation.enums;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.task.engine.constants.TaskState;

public enum RemoteCallStatus {
    PENDING("PENDING"),
    RUNNING("RUNNING"),
    SUCCESSFUL("SUCCESSFUL"),
    FAILED("FAILED");

    private String value;

    RemoteCallStatus(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }


    /**
     * Scans the four constants and returns the one whose value equals the state's value, so a
     * state valued RUNNING maps to RUNNING. Any other value returns null, and a null taskState
     * fails on getValue.
     */
    public static RemoteCallStatus fromTaskState(TaskState taskState) {
        for (RemoteCallStatus status : RemoteCallStatus.values()) {
            if (StringUtils.equals(status.getValue(), taskState.getValue())) {
                return status;
            }
        }

        return null;
    }

    public boolean isFailed() {
        return this == FAILED;
    }

    public boolean isSuccessful() {
        return this == SUCCESSFUL;
    }
}
