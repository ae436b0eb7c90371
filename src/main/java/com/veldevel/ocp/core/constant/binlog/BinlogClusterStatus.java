/*
 * Binlog cluster states, split into two groups. RUNNING, STOPPED and UNAVAILABLE are resting
 * states, and every other constant is an operation state, found by set difference. isOperation and
 * the two getters read these static sets, and fromValue parses a name.
 */
package com.veldevel.ocp.core.constant.binlog;

import com.google.common.collect.Sets;

import java.util.Set;

@SuppressWarnings("checkstyle:DeclarationOrder")
public enum BinlogClusterStatus {
    RUNNING,
    STOPPED,
    OPERATING,
    CREATING,
    DELETING,
    STOPPING,
    STARTING,
    RESTARTING,
    UPGRADING,
    UNAVAILABLE;

    private static final Set<BinlogClusterStatus> ALL_STATUSES = Sets.newHashSet(BinlogClusterStatus.values());
    private static final Set<BinlogClusterStatus> NON_OPERATION_STATUSES =
            Sets.newHashSet(RUNNING, STOPPED, UNAVAILABLE);
    /**
     * Guava's difference is a view over the two sets: ten constants minus three resting ones
     * leaves seven, such as CREATING and RESTARTING.
     */
    private static final Set<BinlogClusterStatus> OPERATION_STATUSES =
            Sets.difference(ALL_STATUSES, NON_OPERATION_STATUSES);

    public boolean isOperation() {
        return OPERATION_STATUSES.contains(this);
    }

    public static Set<BinlogClusterStatus> operationStatuses() {
        return OPERATION_STATUSES;
    }

    public static Set<BinlogClusterStatus> nonOperationStatuses() {
        return NON_OPERATION_STATUSES;
    }

    /**
     * Matches the constant name ignoring case, so "stopping" gives STOPPING; no match, null
     * included, throws IllegalArgumentException.
     */
    public static BinlogClusterStatus fromValue(String value) {
        for (BinlogClusterStatus status : BinlogClusterStatus.values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid binlog cluster status: " + value);
    }
}
