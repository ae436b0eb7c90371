/*
 * Enumerates the states a log service cluster can hold, and maps each one to and from its JSON
 * string value. RUNNING, UNAVAILABLE and DEPRECATED count as settled. Every other status,
 * including STOPPED and UNKNOWN, counts as an operation in progress. Manual operations are allowed
 * only on a settled cluster that is not DEPRECATED.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Set;

import lombok.Getter;

@Getter
public enum LogServiceClusterStatus {
    CREATING("CREATING"), RUNNING("RUNNING"), STARTING("STARTING"), STOPPING("STOPPING"), STOPPED("STOPPED"),
    RESTARTING("RESTARTING"), DELETING("DELETING"), UNAVAILABLE("UNAVAILABLE"), OPERATING(
            "OPERATING"), AK_ROTATING("AK_ROTATING"), DEPRECATED("DEPRECATED"), UNKNOWN("UNKNOWN");

    private final String value;
    private static final Set<LogServiceClusterStatus> ALL_STATUSES = Sets.newHashSet(values());
    private static final Set<LogServiceClusterStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, UNAVAILABLE, DEPRECATED);
    /**
     * Sets.difference returns a live view of the two sets rather than a copy, so membership is
     * checked against them on each call.
     */
    private static final Set<LogServiceClusterStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    LogServiceClusterStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Convert a String to LogServiceClusterStatus enum.
     */
    @JsonCreator
    public static LogServiceClusterStatus fromValue(String text) {
        // Matching ignores case, so "running" gives RUNNING; null or unmatched text falls through
        // to UNKNOWN instead of throwing.
        for (LogServiceClusterStatus b : LogServiceClusterStatus.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }

    public boolean isInOperation() {
        return OPERATION_STATUSES.contains(this);
    }

    public boolean canManualOperate() {
        // Only RUNNING and UNAVAILABLE pass: DEPRECATED is settled but still refused here.
        return !isInOperation() && this != DEPRECATED;
    }
}
