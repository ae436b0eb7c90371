/*
 * Names three task actions, each holding a lowercase string value exposed through a Lombok getter.
 */
package com.veldevel.ocp.core.task.common;

import lombok.Getter;

@Getter
public enum TaskOperation {
    EXECUTE("execute"),
    RETRY("retry"),
    ROLLBACK("rollback");

    private final String value;

    TaskOperation(String value) {
        this.value = value;
    }
}
