package com.veldevel.ocp.core.constant.parameter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The service a property or an agent configuration belongs to: the OCP server itself or its agent.
 */
public enum ServiceType {
    OCP_SERVER("OCP_SERVER"),
    OCP_AGENT("OCP_AGENT");

    private String value;

    ServiceType(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ServiceType fromValue(String text) {
        for (ServiceType s : ServiceType.values()) {
            if (String.valueOf(s.value).equals(text)) {
                return s;
            }
        }
        return null;
    }
}
