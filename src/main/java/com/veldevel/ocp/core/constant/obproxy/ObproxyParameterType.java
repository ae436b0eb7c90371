/*
 * Parameter value types for the proxy. Each type has two spellings: the value that Jackson writes,
 * and an alternate name that is also accepted when reading.
 */
package com.veldevel.ocp.core.constant.obproxy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObproxyParameterType {

    BOOL("BOOL", "BOOL"),
    CAPACITY("CAPACITY", "CAPACITY"),
    DOUBLE("DOUBLE", "DOUBLE"),
    INT("INT", "INT"),
    MOMENT("MOMENT", "MOMENT"),
    STRING("STRING", "STRING"),
    STRING_LIST("STRING_LIST", "STRLIST"),
    TIME("TIME", "TIME"),
    UNKNOWN("UNKNOWN", "UNKNOWN");

    private final String value;

    /**
     * Alternate spelling accepted by fromValue; it differs from value only for STRING_LIST, whose
     * alternate is STRLIST.
     */
    private final String newValue;

    ObproxyParameterType(String value, String newValue) {
        this.value = value;
        this.newValue = newValue;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Compares text case-insensitively with both spellings, so "strlist" and "STRING_LIST" both
     * give STRING_LIST, and null or unmatched text yields UNKNOWN.
     */
    @JsonCreator
    public static ObproxyParameterType fromValue(String text) {
        for (ObproxyParameterType b : ObproxyParameterType.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text) || String.valueOf(b.newValue).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return ObproxyParameterType.UNKNOWN;
    }

}
