/*
 * Enum whose JSON form is its value string: Jackson writes it through getValue and reads it
 * through fromValue. Each value equals the name of its constant.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The object a monitor item is collected per.
 */
public enum MonitorItemDimension {
    CLUSTER("CLUSTER"),
    TENANT("TENANT"),
    OBSERVER("OBSERVER"),
    HOST("HOST"),
    OBPROXY("OBPROXY");

    private final String value;

    MonitorItemDimension(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Exact match on value; unknown text gives null.
     */
    @JsonCreator
    public static MonitorItemDimension fromValue(String value) {
        for (MonitorItemDimension dimension : values()) {
            // The match is case-sensitive, so "tenant" gives null. A null argument also gives
            // null, since equals is called on the constant's value.
            if (dimension.value.equals(value)) {
                return dimension;
            }
        }
        return null;
    }
}
