package com.veldevel.ocp.core.constant.parameter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * What kind of setting a parameter is: a configuration parameter, or a variable of a session or
 * transaction, as the tenant parameter types split them.
 */
public enum ParameterType {
    PARAMETER("PARAMETER"),
    VARIABLE("VARIABLE");

    private String value;

    ParameterType(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ParameterType fromValue(String text) {
        for (ParameterType p : ParameterType.values()) {
            if (String.valueOf(p.value).equals(text)) {
                return p;
            }
        }
        return null;
    }
}
