/*
 * Collapses the sync states of a tenant's log streams into one tenant-level status. Each SDK sync
 * status maps into one of five states, and the state with the lowest priority number is picked.
 * The string value is also the JSON form, through toString and fromValue.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.veldevel.ocp.obsdk.accessor.standby.model.ObLogSyncStatus;
import com.veldevel.ocp.obsdk.accessor.standby.model.ObLsLogRestoreStatus;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * ocp extend tenant log sync status by multi record, takes priority for tenant sync status from column selection
 */
public enum TenantRestoreStatus {
    /**
     * Lower priority numbers win when several states are present, so SOURCE_HAS_GAP outranks all
     * others, and NORMAL is chosen only when all streams map to NORMAL.
     */
    SOURCE_HAS_GAP("SOURCE_HAS_GAP", 1),
    LOG_NOT_MATCH("LOG_NOT_MATCH", 2),
    ABNORMAL("ABNORMAL", 3),
    SUSPEND("SUSPEND", 4),
    NORMAL("NORMAL", 5),
    ;


    @Getter
    private final String value;
    @Getter
    private final Integer priority;

    TenantRestoreStatus(String value, Integer priority) {
        this.value = value;
        this.priority = priority;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static TenantRestoreStatus fromValue(String value) {
        for (TenantRestoreStatus b : TenantRestoreStatus.values()) {
            if (String.valueOf(b.value).equals(value)) {
                return b;
            }
        }
        return null;
    }

    public static TenantRestoreStatus fromObLogSyncStatus(ObLogSyncStatus obLogSyncStatus) {
        if (obLogSyncStatus == null) {
            return null;
        }
        // Any SDK status other than the four named ones becomes ABNORMAL.
        if (obLogSyncStatus == ObLogSyncStatus.NORMAL) {
            return NORMAL;
        } else if (obLogSyncStatus == ObLogSyncStatus.RESTORE_SUSPEND) {
            return SUSPEND;
        } else if (obLogSyncStatus == ObLogSyncStatus.SOURCE_HAS_A_GAP) {
            return SOURCE_HAS_GAP;
        } else if (obLogSyncStatus == ObLogSyncStatus.STANDBY_LOG_NOT_MATCH) {
            return LOG_NOT_MATCH;
        } else {
            return ABNORMAL;
        }
    }

    public static TenantRestoreStatus fromObLsLogRestoreStatusList(List<ObLsLogRestoreStatus> logRestoreStatusList) {
        // Duplicate sync statuses collapse in the set, so the result depends only on which
        // statuses appear, not how often.
        Set<ObLogSyncStatus> obLogSyncStatusSet = logRestoreStatusList.stream().map(ObLsLogRestoreStatus::getSyncStatus).collect(Collectors.toSet());
        List<TenantRestoreStatus> tenantRestoreStatusList = obLogSyncStatusSet.stream()
                .map(TenantRestoreStatus::fromObLogSyncStatus)
                .sorted(Comparator.comparingInt(TenantRestoreStatus::getPriority))
                .collect(Collectors.toList());
        // For statuses {NORMAL, RESTORE_SUSPEND} the sorted list is [SUSPEND(4), NORMAL(5)], so
        // SUSPEND is returned; an empty input list gives null.
        return tenantRestoreStatusList.size() > 0 ? tenantRestoreStatusList.get(0) : null;
    }
}
