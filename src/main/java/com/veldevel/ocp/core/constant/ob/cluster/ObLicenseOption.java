/*
 * License feature options, each stored as a short code that is used for JSON output and for
 * case-insensitive lookup.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.apache.commons.lang3.StringUtils;

public enum ObLicenseOption {
    ENTERPRISE_EDITION("EE"),
    MULTI_TENANT("MT"),
    PRIMARY_STANDBY("PS"),
    OLAP("AP"),
    UNLIMITED("UNLIMITED"),
    
    UNKNOWN("UNKNOWN");

    private final String value;

    ObLicenseOption(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * The code is matched, not the name, so "ee" gives ENTERPRISE_EDITION. "OLAP" gives UNKNOWN
     * because the OLAP option's code is "AP".
     */
    @JsonCreator
    public static ObLicenseOption fromValue(String value) {
        for (ObLicenseOption option : ObLicenseOption.values()) {
            if (StringUtils.equalsIgnoreCase(option.value, value)) {
                return option;
            }
        }
        return UNKNOWN;
    }
}
