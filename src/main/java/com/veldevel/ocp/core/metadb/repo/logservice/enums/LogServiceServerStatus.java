/*
 * Enumerates the states of a single log service server, with the same JSON string mapping as the
 * cluster status. RUNNING, STOPPED, UNAVAILABLE and UNKNOWN are settled here, unlike in the
 * cluster enum, where STOPPED and UNKNOWN count as operating. So isOperation is true only for
 * CREATING, STARTING, STOPPING, RESTARTING and DELETING.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Set;

import lombok.Getter;

@Getter
public enum LogServiceServerStatus {
    CREATING("CREATING"), RUNNING("RUNNING"), STARTING("STARTING"), STOPPING("STOPPING"), STOPPED("STOPPED"),
    RESTARTING("RESTARTING"), UNAVAILABLE("UNAVAILABLE"), DELETING("DELETING"), UNKNOWN("UNKNOWN");

    private static final Set<LogServiceServerStatus> ALL_STATUSES = Sets.newHashSet(values());
    private static final Set<LogServiceServerStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, STOPPED, UNAVAILABLE, UNKNOWN);
    private static final Set<LogServiceServerStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    private final String value;

    LogServiceServerStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Convert a String to LogServiceServerStatus enum.
     */
    @JsonCreator
    public static LogServiceServerStatus fromValue(String text) {
        // Case-insensitive match on the stored value; null or unrecognized text returns UNKNOWN,
        // which isOperation then treats as settled.
        for (LogServiceServerStatus b : LogServiceServerStatus.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }

    public boolean isRunning() {
        return this.equals(RUNNING);
    }

    public boolean isOperation() {
        return OPERATION_STATUSES.contains(this);
    }

}
