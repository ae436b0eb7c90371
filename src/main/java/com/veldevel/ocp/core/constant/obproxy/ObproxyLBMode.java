/*
 * Load-balancing modes for a proxy, mapped to and from JSON by their string value, with UNKNOWN as
 * the catch-all for input that matches nothing.
 */
package com.veldevel.ocp.core.constant.obproxy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObproxyLBMode {
    
    SQL("SQL"),
    RPC("RPC"),
    UNKNOWN("UNKNOWN");

    private final String value;

    ObproxyLBMode(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matching ignores case, so "sql" gives SQL, and null or unmatched text falls back to UNKNOWN
     * rather than null.
     */
    @JsonCreator
    public static ObproxyLBMode fromValue(String text) {
        for (ObproxyLBMode b : ObproxyLBMode.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return ObproxyLBMode.UNKNOWN;
    }
}
