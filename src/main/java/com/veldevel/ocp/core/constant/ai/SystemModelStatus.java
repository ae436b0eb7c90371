package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum SystemModelStatus {

    // The model is the system model
    SYSTEM_MODEL("SYSTEM_MODEL"),
    // The model is not a system model
    NON_SYSTEM_MODEL("NON_SYSTEM_MODEL"),
    // The model is being set as a system model
    SETTING_AS_SYSTEM_MODEL("SETTING_AS_SYSTEM_MODEL"),
    UNKNOWN("UNKNOWN");

    private final String value;

    SystemModelStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matching against the stored strings is case-sensitive, so "system_model" does not match.
     * That, null or any unknown value returns UNKNOWN.
     */
    @JsonCreator
    public static SystemModelStatus fromValue(String value) {
        for (SystemModelStatus type : SystemModelStatus.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

}
