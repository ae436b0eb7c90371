/*
 * Distinguishes a fresh run from a retry and converts each to and from its string for JSON.
 */
package com.veldevel.ocp.core.constant.audit;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ExecutionType {

    NEW("NEW"),
    RETRY("RETRY");

    private final String value;

    ExecutionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ExecutionType fromValue(String value) {
        for (ExecutionType type : ExecutionType.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        return null;
    }

}
