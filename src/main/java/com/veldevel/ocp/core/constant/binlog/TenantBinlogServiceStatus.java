/*
 * Tenant binlog service states, each carrying a text that toString emits for JSON and fromValue
 * parses. Eight states count as resting, and the rest, computed by set difference, count as
 * operations; isOperation and the two getters expose that split.
 */
package com.veldevel.ocp.core.constant.binlog;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Set;

public enum TenantBinlogServiceStatus {
    STARTING("STARTING"),
    RUNNING("RUNNING"),
    FAILED("FAILED"),
    /**
     * The text differs from the constant name here: STOPPED is written as "STOP", and LOGICAL_DROP
     * below as "LOGICALDROP".
     */
    STOPPED("STOP"),
    DROP("DROP"),
    LOGICAL_DROP("LOGICALDROP"),
    OFFLINE("OFFLINE"),
    GRAYSCALE("GRAYSCALE"),
    CREATING("CREATING"),
    DELETING("DELETING"),
    STOPPING("STOPPING"),
    RESTARTING("RESTARTING"),
    UPGRADING("UPGRADING"),
    OPERATING("OPERATING"),
    SWITCH_MASTER("SWITCH_MASTER"),
    UNAVAILABLE("UNAVAILABLE"),
    UNKNOWN("UNKNOWN");

    private final String value;

    TenantBinlogServiceStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    private static final Set<TenantBinlogServiceStatus> ALL_STATUSES = Sets.newHashSet(
            TenantBinlogServiceStatus.values());
    private static final Set<TenantBinlogServiceStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, STOPPED, FAILED, OFFLINE, LOGICAL_DROP, GRAYSCALE, UNAVAILABLE, UNKNOWN);
    /**
     * Seventeen constants minus eight resting ones gives nine, including DROP and SWITCH_MASTER;
     * LOGICAL_DROP stays on the resting side.
     */
    private static final Set<TenantBinlogServiceStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    public boolean isOperation() {
        return OPERATION_STATUSES.contains(this);
    }

    public static Set<TenantBinlogServiceStatus> operationStatuses() {
        return OPERATION_STATUSES;
    }

    public static Set<TenantBinlogServiceStatus> nonOperationStatuses() {
        return NON_OPERATION_STATUSES;
    }

    /**
     * Matches the text, not the name, ignoring case: "stop" gives STOPPED, but "stopped" matches
     * nothing and, like null, returns UNKNOWN.
     */
    public static TenantBinlogServiceStatus fromValue(String value) {
        for (TenantBinlogServiceStatus s : TenantBinlogServiceStatus.values()) {
            if (String.valueOf(s.value).equalsIgnoreCase(value)) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
