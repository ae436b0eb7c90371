/*
 * Binlog instance roles, written to JSON as their text through toString and read back through
 * fromValue.
 */
package com.veldevel.ocp.core.constant.binlog;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BinlogInstanceRole {
    MASTER("MASTER"),
    SLAVE("SLAVE"),
    UNKNOWN("UNKNOWN");

    private final String value;

    BinlogInstanceRole(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matches ignoring case, so "master" gives MASTER; any other text, null included, falls back
     * to UNKNOWN instead of throwing.
     */
    @JsonCreator
    public static BinlogInstanceRole fromValue(String text) {
        for (BinlogInstanceRole b : BinlogInstanceRole.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
