/*
 * Primary or standby role of a cluster, written to JSON as its value and read back strictly.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ObClusterType {

    PRIMARY("PRIMARY"),

    STANDBY("STANDBY");

    private String value;

    ObClusterType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * An exact match is required. "primary", null or anything unlisted throws
     * IllegalArgumentException instead of returning a default.
     */
    @JsonCreator
    public static ObClusterType fromValue(String text) {
        for (ObClusterType b : ObClusterType.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("wrong cluster type: " + text);
    }

    public boolean isPrimary() {
        return this.equals(PRIMARY);
    }
}
