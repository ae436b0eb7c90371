package com.veldevel.ocp.core.task.engine.constants;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum TaskState {
    RUNNING("RUNNING"),
    FAILED("FAILED"),
    SUCCESSFUL("SUCCESSFUL");

    private final String value;

    TaskState(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }

    @JsonCreator
    public static TaskState fromValue(String text) {
        return Arrays.stream(values()).filter(b -> b.value.equalsIgnoreCase(text)).findFirst().orElse(null);
    }

    /**
     * A failed task is terminated too, until it is retried or rolled back.
     */
    public boolean isTerminateState() {
        return this == FAILED || this == SUCCESSFUL;
    }
}
