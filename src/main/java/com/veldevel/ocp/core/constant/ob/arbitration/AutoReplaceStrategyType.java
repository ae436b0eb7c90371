/*
 * Strategy types for automatic replacement, written to JSON as their value and read back with an
 * UNKNOWN fallback.
 */
package com.veldevel.ocp.core.constant.ob.arbitration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

@Getter
public enum AutoReplaceStrategyType {

    UNIT_COUNT("UNIT_COUNT"), DEFAULT("DEFAULT"), UNIT_PERCENTAGE("UNIT_PERCENTAGE"), UNKNOWN("UNKNOWN");

    private final String value;

    AutoReplaceStrategyType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * The comparison is case-sensitive, so "unit_count" gives UNKNOWN. Only the exact upper-case
     * spellings resolve.
     */
    @JsonCreator
    public static AutoReplaceStrategyType fromValue(String text) {
        for (AutoReplaceStrategyType b : AutoReplaceStrategyType.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
