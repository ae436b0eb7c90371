/*
 * Module names that go to and from JSON as their string value, which equals the constant name.
 */
package com.veldevel.ocp.core.constant.parameter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ModuleName {
    DIAGNOSE("DIAGNOSE"),
    SESSION("SESSION"),
    TRANSACTION("TRANSACTION"),
    MONITOR("MONITOR"),
    AGENT("AGENT");

    private String value;

    ModuleName(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match, so "diagnose" does not resolve to DIAGNOSE, and unknown or null
     * text returns null.
     */
    @JsonCreator
    public static ModuleName fromValue(String text) {
        for (ModuleName m : ModuleName.values()) {
            if (String.valueOf(m.value).equals(text)) {
                return m;
            }
        }
        return null;
    }
}
