// Stand-in for the OB SDK standby log transport mode.
package com.veldevel.ocp.obsdk.accessor.standby.model;

import org.apache.commons.lang3.EnumUtils;

public enum LogTransportMode {
    SYNC, ASYNC;

    /** Matches the constant name, ignoring case; null or unknown text gives null. */
    public static LogTransportMode fromValue(String value) {
        return EnumUtils.getEnumIgnoreCase(LogTransportMode.class, value);
    }
}
