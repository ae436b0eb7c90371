package com.veldevel.ocp.core.task.engine.constants;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import lombok.Getter;

/**
 * Who submitted a task: a user (submitManualTask) or the program itself (submitTaskBySystem).
 */
@Getter
public enum TaskType {
    MANUAL("MANUAL"),
    SYS("SYS");

    private final String value;

    TaskType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }

    @JsonCreator
    public static TaskType fromValue(String text) {
        return Arrays.stream(values()).filter(b -> b.value.equalsIgnoreCase(text)).findFirst().orElse(null);
    }
}
