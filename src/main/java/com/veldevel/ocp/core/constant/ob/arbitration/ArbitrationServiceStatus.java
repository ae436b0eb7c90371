/*
 * Lifecycle states of an arbitration service. They are written to JSON as their value and read
 * back by exact match. Helpers classify a state as running or in operation, and list every state.
 */
package com.veldevel.ocp.core.constant.ob.arbitration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

@Getter
public enum ArbitrationServiceStatus {
    RUNNING("RUNNING"),
    CREATING("CREATING"),
    STOPPING("STOPPING"),
    STOPPED("STOPPED"),
    STARTING("STARTING"),
    RESTARTING("RESTARTING"),
    UPGRADING("UPGRADING"),
    DELETING("DELETING"),
    UNAVAILABLE("UNAVAILABLE");

    private final String value;

    ArbitrationServiceStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * The match is exact and case-sensitive, so "running" returns null. Callers must handle a null
     * result because there is no fallback constant.
     */
    @JsonCreator
    public static ArbitrationServiceStatus fromValue(String text) {
        for (ArbitrationServiceStatus b : ArbitrationServiceStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public boolean isRunning() {
        return RUNNING.equals(this);
    }

    /**
     * True for every state except RUNNING and UNAVAILABLE, which includes STOPPED and CREATING.
     */
    public boolean inOperation() {
        return !Arrays.asList(RUNNING, UNAVAILABLE).contains(this);
    }

    /**
     * Returns a fixed-size list over a fresh values() array on each call. Adding to it throws, but
     * editing it cannot alter the enum.
     */
    public static List<ArbitrationServiceStatus> listAll() {
        return Arrays.asList(ArbitrationServiceStatus.values());
    }
}
