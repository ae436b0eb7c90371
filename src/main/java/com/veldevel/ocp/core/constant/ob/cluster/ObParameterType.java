/*
 * Value types of database parameters, each with a main spelling and an alternative one. Lookup
 * accepts either spelling, while JSON output always uses the main one.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObParameterType {

    BOOL("BOOL", "BOOL"),

    CAPACITY("CAPACITY", "CAPACITY"),

    DOUBLE("DOUBLE", "DOUBLE"),

    INT("INT", "INT"),

    MOMENT("MOMENT", "MOMENT"),

    STRING("STRING", "STRING"),

    TIME("TIME", "TIME"),

    VERSION("VERSION", "VERSION"),

    MODE("MODE", "MODE"),

    INTEGRAL("INTEGRAL", "INTEGRAL"),

    STRING_LIST("STRING_LIST", "STR_LIST"),

    UNKNOWN("UNKNOWN", "UNKNOWN");

    private String value;
    private String otherValue;

    ObParameterType(String value, String otherValue) {
        this.value = value;
        this.otherValue = otherValue;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Compares both spellings ignoring case, so "STR_LIST" and "string_list" both give
     * STRING_LIST. Null or unlisted text gives UNKNOWN.
     */
    @JsonCreator
    public static ObParameterType fromValue(String text) {
        for (ObParameterType b : ObParameterType.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text) || String.valueOf(b.otherValue).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return ObParameterType.UNKNOWN;
    }

}
