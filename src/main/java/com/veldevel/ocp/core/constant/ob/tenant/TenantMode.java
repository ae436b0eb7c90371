package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Compatibility mode of an OB tenant.
 */
public enum TenantMode {

    MYSQL("MYSQL"),
    ORACLE("ORACLE");

    private final String value;

    TenantMode(String value) {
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
    public static TenantMode fromValue(String text) {
        for (TenantMode b : TenantMode.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
