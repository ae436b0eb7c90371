// Stand-in for the OB SDK observer inner status.
package com.veldevel.ocp.obsdk.operator.cluster.model;

import org.apache.commons.lang3.EnumUtils;

public enum ObServerInnerStatus {
    ACTIVE, INACTIVE, DELETING;

    /** Matches the constant name, ignoring case; null or unknown text gives null. */
    public static ObServerInnerStatus fromValue(String value) {
        return EnumUtils.getEnumIgnoreCase(ObServerInnerStatus.class, value);
    }
}
