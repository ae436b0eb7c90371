package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status of an OB server as the MetaDB records it.
 */
public enum ObServerStatus {

    RUNNING("RUNNING"),
    UNAVAILABLE("UNAVAILABLE"),
    STOPPED("STOPPED");

    private final String value;

    ObServerStatus(String value) {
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
    public static ObServerStatus fromValue(String text) {
        for (ObServerStatus b : ObServerStatus.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
