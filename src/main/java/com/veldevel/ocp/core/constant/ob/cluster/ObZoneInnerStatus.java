package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status the OB cluster itself reports for a zone.
 */
public enum ObZoneInnerStatus {

    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE");

    private final String value;

    ObZoneInnerStatus(String value) {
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
    public static ObZoneInnerStatus fromValue(String text) {
        for (ObZoneInnerStatus b : ObZoneInnerStatus.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
