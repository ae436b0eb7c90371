/*
 * Binlog server states, grouped like the cluster states: RUNNING, STOPPED and UNAVAILABLE form the
 * resting set and the remaining constants the operation set, which isOperation and the getters
 * read.
 */
package com.veldevel.ocp.core.constant.binlog;

import com.google.common.collect.Sets;

import java.util.Set;

public enum BinlogServerStatus {
    CREATING,
    RUNNING,
    STARTING,
    STOPPING,
    STOPPED,
    RESTARTING,
    DELETING,
    UPGRADING,
    UNAVAILABLE;

    private static final Set<BinlogServerStatus> ALL_STATUSES = Sets.newHashSet(BinlogServerStatus.values());
    private static final Set<BinlogServerStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, STOPPED, UNAVAILABLE);
    /**
     * Nine constants minus three resting ones leaves six, for example STARTING and UPGRADING; this
     * enum has no OPERATING state.
     */
    private static final Set<BinlogServerStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    public boolean isOperation() {
        return OPERATION_STATUSES.contains(this);
    }

    public static Set<BinlogServerStatus> operationStatuses() {
        return OPERATION_STATUSES;
    }

    public static Set<BinlogServerStatus> nonOperationStatuses() {
        return NON_OPERATION_STATUSES;
    }

    /**
     * Case-insensitive name match: "deleting" gives DELETING, while unknown text or null throws
     * IllegalArgumentException.
     */
    public static BinlogServerStatus fromValue(String value) {
        for (BinlogServerStatus status : BinlogServerStatus.values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid binlog cluster status: " + value);
    }
}
