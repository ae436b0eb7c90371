/*
 * Data types a parameter value can take, written to and read from JSON as their string value.
 */
package com.veldevel.ocp.core.constant.parameter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ParameterDataType {

    BOOL("BOOL"),
    DOUBLE("DOUBLE"),
    INT("INT"),
    STRING("STRING"),
    STRING_LIST("STRING_LIST");

    private String value;

    ParameterDataType(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Case-sensitive lookup with no fallback constant, so a name outside the list, such as
     * "CAPACITY", returns null.
     */
    @JsonCreator
    public static ParameterDataType fromValue(String text) {
        for (ParameterDataType c : ParameterDataType.values()) {
            if (String.valueOf(c.value).equals(text)) {
                return c;
            }
        }
        return null;
    }
}
