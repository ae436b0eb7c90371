package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status of an OB zone as the MetaDB records it.
 */
public enum ObZoneStatus {

    RUNNING("RUNNING"),
    UNAVAILABLE("UNAVAILABLE"),
    STOPPED("STOPPED");

    private final String value;

    ObZoneStatus(String value) {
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
    public static ObZoneStatus fromValue(String text) {
        for (ObZoneStatus b : ObZoneStatus.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
