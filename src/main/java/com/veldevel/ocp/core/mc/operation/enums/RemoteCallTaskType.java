/*
 * Kinds of remote call work, TASK or SHELL, each with a string value equal to its constant name.
 */
package com.veldevel.ocp.core.mc.operation.enums;

public enum RemoteCallTaskType {
    TASK("TASK"),
    SHELL("SHELL");

    private String value;

    RemoteCallTaskType(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }
}
