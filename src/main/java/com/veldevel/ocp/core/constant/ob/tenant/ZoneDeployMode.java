/*
 * Maps zone deploy modes to lowercase codes that serve as their JSON form, with UNKNOWN as the
 * parse fallback.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ZoneDeployMode {
    HETERO("hetero"),
    HOMO("homo"),
    UNKNOWN("unknown"),
    ;

    private String value;

    ZoneDeployMode(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ZoneDeployMode fromValue(String text) {
        // The match is case-sensitive, so "HOMO" or null gives UNKNOWN, not HOMO.
        for (ZoneDeployMode b : ZoneDeployMode.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
