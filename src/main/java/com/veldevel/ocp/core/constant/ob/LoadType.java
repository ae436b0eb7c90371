/*
 * Tenant workload types, each with a display value and a scenario code. There are two lookups, one
 * per string, and both treat empty input as "no type" and reject unknown text.
 */
package com.veldevel.ocp.core.constant.ob;

import com.veldevel.ocp.common.util.StringUtils;

import lombok.Getter;

@Getter
public enum LoadType {

    EXPRESS_OLTP("Express OLTP", "EXPRESS_OLTP"),

    COMPLEX_OLTP("Complex OLTP", "COMPLEX_OLTP"),

    HTAP("HTAP", "HTAP"),

    OLAP("OLAP", "OLAP"),

    KV("KV", "KV"),

    EXPRESS_OLTP_PERF("EXPRESS OLTP PERF", "EXPRESS_OLTP_PERF");

    private final String value;

    private final String scenario;

    LoadType(String value, String scenario) {
        this.value = value;
        this.scenario = scenario;
    }

    /**
     * Matches the display value exactly. "Express OLTP" gives EXPRESS_OLTP, but "EXPRESS_OLTP"
     * throws; use fromScenario for codes. Input that StringUtils.isEmpty reports as empty returns
     * null, not an exception.
     */
    public static LoadType fromValue(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (LoadType loadType : values()) {
            if (StringUtils.equals(loadType.value, text)) {
                return loadType;
            }
        }
        throw new IllegalArgumentException("wrong loadType: " + text);
    }

    /**
     * Matches the scenario code exactly. For example, "EXPRESS_OLTP_PERF" gives EXPRESS_OLTP_PERF,
     * whose display value is "EXPRESS OLTP PERF" instead. Empty input returns null, and unlisted
     * codes throw.
     */
    public static LoadType fromScenario(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (LoadType loadType : values()) {
            if (StringUtils.equals(loadType.scenario, text)) {
                return loadType;
            }
        }
        throw new IllegalArgumentException("Invalid scenario from loadType: " + text);
    }

}
