// Stand-in for the OB SDK tenant role.
package com.veldevel.ocp.obsdk.operator.tenant.model;

import org.apache.commons.lang3.EnumUtils;

public enum TenantRole {
    PRIMARY, STANDBY;

    /** Matches the constant name, ignoring case; null or unknown text gives null. */
    public static TenantRole fromValue(String value) {
        return EnumUtils.getEnumIgnoreCase(TenantRole.class, value);
    }
}
