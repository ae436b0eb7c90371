/*
 * Lists tenant lifecycle states with string codes that serve as their JSON form, and tells whether
 * a state counts as an ongoing operation.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

public enum TenantStatus {
    NORMAL("NORMAL"),
    UNAVAILABLE("UNAVAILABLE"),
    CREATING("CREATING"),
    OPERATING("OPERATING"),
    MODIFYING("MODIFYING"),
    CLONING("CLONING"),
    RESTORING("RESTORING"),
    DISCONNECTING("DISCONNECTING"),
    FAILOVER("FAILOVER"),
    SWITCHOVER("SWITCHOVER"),
    MOVED_OUT("MOVED_OUT"),

    // status when the tenant is being encrypted.
    TDE_ENABLING("TDE_ENABLING"),
    ;

    @Getter
    private final String value;

    TenantStatus(String value) {
        this.value = value;
    }

    /**
     * True for every state except NORMAL, UNAVAILABLE, MODIFYING and RESTORING; for example,
     * CREATING and TDE_ENABLING give true, and MODIFYING gives false.
     */
    public boolean isInOperation() {
        return this != NORMAL
                && this != UNAVAILABLE
                && this != MODIFYING
                && this != RESTORING;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * The lookup is exact and case-sensitive, so "normal" or unknown text returns null instead of
     * throwing.
     */
    @JsonCreator
    public static TenantStatus fromValue(String text) {
        for (TenantStatus b : TenantStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
