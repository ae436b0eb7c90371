// Stand-in for the backup module's backup mode.
package com.veldevel.backup.core.enums;

import org.apache.commons.lang3.EnumUtils;

public enum BackupMode {
    PHYSICAL, LOGICAL;

    /** Matches the constant name, ignoring case; null or unknown text gives null. */
    public static BackupMode fromValue(String value) {
        return EnumUtils.getEnumIgnoreCase(BackupMode.class, value);
    }
}
