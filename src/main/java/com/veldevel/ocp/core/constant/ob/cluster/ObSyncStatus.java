/*
 * Synchronisation states, read from either the display value or the constant name, with an UNKNOWN
 * fallback.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import lombok.Getter;

@Getter
public enum ObSyncStatus {
    VALID("VALID"),
    DISABLED("DISABLED"),
    DISABLED_WITH_READ_ONLY("DISABLED WITH READ ONLY"),
    SYNCHRONIZING("SYNCHRONIZING"),
    UNKNOWN("UNKNOWN");

    private final String value;

    ObSyncStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Only DISABLED_WITH_READ_ONLY counts as read-only; plain DISABLED does not.
     */
    public boolean isReadOnly() {
        return DISABLED_WITH_READ_ONLY.equals(this);
    }

    /**
     * Matching is exact and case-sensitive, so "DISABLED WITH READ ONLY" and
     * "DISABLED_WITH_READ_ONLY" both resolve, but "valid" gives UNKNOWN.
     */
    public static ObSyncStatus fromValue(String text) {
        for (ObSyncStatus b : ObSyncStatus.values()) {
            if (b.value.equals(text) || b.name().equals(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
