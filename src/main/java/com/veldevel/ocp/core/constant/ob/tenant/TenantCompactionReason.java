/*
 * Names why a tenant compaction ran, each with a text code that may differ from its name, as
 * DAILY_COMPACTION has "DAILY MERGE".
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum TenantCompactionReason {
    UNKNOWN("UNKNOWN"),
    DAILY_COMPACTION("DAILY MERGE"),
    MANUAL_TRIGGER("MANUAL TRIGGER"),
    PRIMARY_TENANT_TRIGGER("PRIMARY TENANT TRIGGER"),
    ;

    @Getter
    private final String value;

    TenantCompactionReason(String value) {
        this.value = value;
    }
}
