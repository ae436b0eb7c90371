// Stand-in for the OB SDK system variable value type.
package com.veldevel.ocp.obsdk.enums;

import lombok.Getter;

public enum VariableValueType {
    INT("int"), UINT("uint"), NUMERIC("numeric"), VARCHAR("varchar"), STRING("string"), BOOL("bool"),
    ENUM("enum"), UNKNOWN("unknown");

    @Getter
    private final String value;

    VariableValueType(String value) {
        this.value = value;
    }

    /** Case-insensitive; null or unknown text gives UNKNOWN. */
    public static VariableValueType fromValue(String value) {
        for (VariableValueType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
