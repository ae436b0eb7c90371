/*
 * Lists tenant workload scenarios, pairs each code with a description key string, and resolves a
 * code back to its scenario through fromValue.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

public enum ObScenario {
    COMPLEX_OLTP("COMPLEX_OLTP", "ob.scenario.description.complex_oltp"),

    EXPRESS_OLTP("EXPRESS_OLTP", "ob.scenario.description.express_oltp"),

    OLAP("OLAP", "ob.scenario.description.olap"),

    HTAP("HTAP", "ob.scenario.description.htap"),

    KV("KV", "ob.scenario.description.kv"),

    // for performance test
    EXPRESS_OLTP_PERF("EXPRESS_OLTP_PERF", "ob.scenario.description.express_oltp_perf");

    @Getter
    private final String value;
    @Getter
    private final String descriptionKey;

    ObScenario(String value, String descriptionKey) {
        this.value = value;
        this.descriptionKey = descriptionKey;
    }

    /**
     * StringUtils.equalsIgnoreCase is null-safe and every value is set, so "olap" gives OLAP, and
     * null or unknown text gives null instead of throwing.
     */
    public static ObScenario fromValue(String text) {
        for (ObScenario b : ObScenario.values()) {
            if (StringUtils.equalsIgnoreCase(b.value, text)) {
                return b;
            }
        }
        return null;
    }
}
