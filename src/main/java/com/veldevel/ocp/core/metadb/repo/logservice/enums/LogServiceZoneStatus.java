/*
 * Enumerates the states of a log service zone, serialized to and from JSON as its string value.
 * The split matches the server status: RUNNING, STOPPED, UNAVAILABLE and UNKNOWN are settled, and
 * the five transitional states make isOperation true.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Set;

import lombok.Getter;

@Getter
public enum LogServiceZoneStatus {
    CREATING("CREATING"), RUNNING("RUNNING"), STARTING("STARTING"), STOPPING("STOPPING"), STOPPED("STOPPED"),
    RESTARTING("RESTARTING"), UNAVAILABLE("UNAVAILABLE"), DELETING("DELETING"), UNKNOWN("UNKNOWN");

    private static final Set<LogServiceZoneStatus> ALL_STATUSES = Sets.newHashSet(values());
    private static final Set<LogServiceZoneStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, STOPPED, UNAVAILABLE, UNKNOWN);
    /**
     * A live Guava view over the two sets, so any constant added to the enum but not to
     * NON_OPERATION_STATUSES becomes an operation status.
     */
    private static final Set<LogServiceZoneStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    private final String value;

    LogServiceZoneStatus(String value) {
        this.value = value;
    }

    public boolean isOperation() {
        return OPERATION_STATUSES.contains(this);
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Convert a String to LogServiceZoneStatus enum.
     */
    @JsonCreator
    public static LogServiceZoneStatus fromValue(String text) {
        // Compares case-insensitively; null or any unmatched text yields UNKNOWN, so bad input
        // never throws here.
        for (LogServiceZoneStatus b : LogServiceZoneStatus.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
