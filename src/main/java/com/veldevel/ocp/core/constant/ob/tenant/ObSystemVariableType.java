/*
 * Classifies system variable data types by lowercase code, parses text into a type, and converts a
 * type to the SDK's VariableValueType.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import com.veldevel.ocp.obsdk.enums.VariableValueType;

import lombok.Getter;

public enum ObSystemVariableType {
    INT("int"),
    UNIT("uint"),
    NUMERIC("numeric"),
    VARCHAR("varchar"),
    STRING("string"),
    BOOL("bool"),
    ENUM("enum"),
    UNKNOWN("unknown"),
    ;

    @Getter
    private final String value;

    ObSystemVariableType(String value) {
        this.value = value;
    }

    /**
     * The match ignores case, so "INT" gives INT; null or unrecognised text gives UNKNOWN.
     */
    public static ObSystemVariableType fromValue(String text) {
        for (ObSystemVariableType b : ObSystemVariableType.values()) {
            if (b.value.equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }

    /**
     * Passes this type's lowercase code to VariableValueType.fromValue.
     */
    public VariableValueType toVariableValueType() {
        return VariableValueType.fromValue(this.value);
    }
}
