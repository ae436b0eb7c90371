/*
 * Enumerates the scopes a metric can belong to. Each constant pairs a wire value with a Chinese
 * label. Jackson writes the wire value through toString and reads it back through fromValue,
 * ignoring case. getValueI18n picks the label or the value for display according to the request
 * locale.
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
public enum MetricScope {

    CLUSTER("CLUSTER", "集群"), TENANT("TENANT", "租户"), HOST("HOST", "主机"), ODP("ODP", "OBProxy"),
    OBPROXY("OBPROXY", "OBProxy"),
    OVERVIEW_TENANT("OVERVIEW_TENANT", "租户概览"), OVERVIEW_HOST("OVERVIEW_HOST", "主机概览"),
    OVERVIEW_ODP("OVERVIEW_ODP", "OBProxy概览"),
    ALARM("ALARM", "告警"), BINLOG("BINLOG", "Binlog"),
    OCP("OCP", "OCP"), AGENT("AGENT", "AGENT"),
    LOG_SERVICE("LOG_SERVICE", "日志服务");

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
     * Matching ignores case, so "tenant" yields TENANT. An unknown or null text matches no
     * constant and returns null instead of throwing.
     */
    @JsonCreator
    public static MetricScope fromValue(String text) {
        for (MetricScope b : MetricScope.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }

    /**
     * zh_CN returns valueCH, and zh_TW returns valueCH converted to traditional characters. Every
     * other locale returns the wire value, so under en_US OBPROXY shows "OBPROXY".
     */
    public String getValueI18n() {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return valueCH;
        }
        if (Locale.TAIWAN.equals(locale)) {
            return ZhConverterUtil.convertToTraditional(valueCH);
        }
        // ODP shows as "OBProxy" outside Chinese locales rather than as its raw wire value.
        if(Objects.equals(value,"ODP")){
            return "OBProxy";
        }
        return value;
    }
}
