/*
 * Lists the dimensions a metric can be broken down by. Jackson writes each constant as its string
 * value through toString and reads it back through fromValue.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum MetricDimension {
    CLUSTER("CLUSTER"),
    TENANT("TENANT"),
    OBSERVER("OBSERVER"),
    HOST("HOST"),
    UNIT("UNIT"),
    EMPTY(""),
    OCP("OCP");

    private final String value;

    private MetricDimension(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * A null input maps to EMPTY, and so does the empty string. Any other string that equals no
     * constant's value returns null.
     */
    @JsonCreator
    public static MetricDimension fromValue(String value) {
        if (null == value) {
            return EMPTY;
        }
        for (MetricDimension b : MetricDimension.values()) {
            if (String.valueOf(b.value).equals(value)) {
                return b;
            }
        }
        return null;
    }

}
