package com.veldevel.ocp.core.task.common;

import lombok.Getter;

/**
 * What the engine asks of a subtask; the task operation in the context is compared to these
 * values ignoring case.
 */
@Getter
public enum SubtaskOperation {
    EXECUTE("EXECUTE"),
    RETRY("RETRY"),
    ROLLBACK("ROLLBACK");

    private final String value;

    SubtaskOperation(String value) {
        this.value = value;
    }
}
