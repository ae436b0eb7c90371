/*
 * Value types of a binlog variable, written to JSON as their text by toString and read from JSON
 * by fromValue.
 */
package com.veldevel.ocp.core.constant.binlog;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BinlogVariableValueType {
    NUMBER("NUMBER"),
    STRING("STRING");

    private final String value;

    BinlogVariableValueType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Ignores case, so "number" gives NUMBER; any other text, or null, throws
     * IllegalArgumentException rather than falling back to a default.
     */
    @JsonCreator
    public static BinlogVariableValueType fromValue(String value) {
        for (BinlogVariableValueType b : BinlogVariableValueType.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Invalid binlog variable value type: " + value);
    }
}
