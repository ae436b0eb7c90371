package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

/**
 * Whether a tenant's service name is in force; the value equals the name, as both are written.
 */
@Getter
public enum ServiceNameStatus {

    VALID("VALID"),
    INVALID("INVALID");

    private final String value;

    ServiceNameStatus(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match; unknown or null text returns null.
     */
    @JsonCreator
    public static ServiceNameStatus fromValue(String text) {
        for (ServiceNameStatus b : ServiceNameStatus.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
