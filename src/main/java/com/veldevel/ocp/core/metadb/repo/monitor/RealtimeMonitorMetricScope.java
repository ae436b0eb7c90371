/*
 * Enumerates the kinds of object a realtime metric applies to, each with an English code and a
 * Chinese label. The code drives JSON serialization in both directions, while getValueI18n picks a
 * display string from the current thread's locale.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.util.Locale;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.context.i18n.LocaleContextHolder;

@AllArgsConstructor
public enum RealtimeMonitorMetricScope {
    CLUSTER("CLUSTER", "集群"),
    OBSERVER("OBSERVER", "OBServer"),
    ZONE("ZONE","Zone"),
    TENANT("TENANT","租户"),
    UNIT("UNIT","Unit"),
    HOST("HOST","主机"),
    OBPROXYCLUSTER("OBPROXYCLUSTER","OBProxy 集群"),
    OBPROXYSERVER("OBPROXYSERVER","OBProxy Server"),
    UNKNOWN("UNKNOWN", "未知");

    @Getter
    private final String value;

    @Getter
    private final String valueCH;

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matches the code ignoring case, so "tenant" gives TENANT. Null or unmatched text yields
     * UNKNOWN rather than an error.
     */
    @JsonCreator
    public static RealtimeMonitorMetricScope fromValue(String text) {
        for (RealtimeMonitorMetricScope b : RealtimeMonitorMetricScope.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }

    /**
     * Only an exact zh_CN locale returns the Chinese label, and zh_TW returns it converted to
     * traditional characters. Other locales, including plain zh, return the code, so TENANT under
     * en_US gives "TENANT".
     */
    public String getValueI18n() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return valueCH;
        } else if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(valueCH);
        } else if (Objects.equals(this.value, "ODP")) {
            return "OBProxy";
        } else {
            return value;
        }
    }
}
