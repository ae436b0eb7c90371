// Stand-in for the OB SDK major compaction status.
package com.veldevel.ocp.obsdk.operator.compaction.model;

import org.apache.commons.lang3.EnumUtils;

public enum ObCompactionStatus {
    IDLE, COMPACTING, VERIFYING;

    /** Matches the constant name, ignoring case; null or unknown text gives null. */
    public static ObCompactionStatus fromValue(String value) {
        return EnumUtils.getEnumIgnoreCase(ObCompactionStatus.class, value);
    }
}
