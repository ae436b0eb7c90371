package com.veldevel.ocp.core.property;

import java.util.function.Function;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Typed getters over the global properties. Each call reads config_properties through
 * PropertyService, so a change is seen at once; a missing or blank value gives the default.
 */
@Component
public class PropertyManager {

    @Autowired
    private PropertyService propertyService;

    /**
     * Read from the settings, like the security components that act on it.
     */
    @Value("${ocp.iam.auth:local}")
    private String ocpAuth;

    public int getMetricCollectSecondInterval() {
        return get("ocp.metric.collect.interval.second", Integer::valueOf, 1);
    }

    public boolean isAllowObDowngrade() {
        return get("ocp.ob.upgrade.allow-downgrade", Boolean::valueOf, false);
    }

    public boolean isAllowArbitrationDowngrade() {
        return get("ocp.arbitration.upgrade.allow-downgrade", Boolean::valueOf, false);
    }

    public String getOcpAuth() {
        return ocpAuth;
    }

    public boolean isAdvancedSecondaryBackupEnabled() {
        return get("ocp.backup.advanced-secondary-backup.enabled", Boolean::valueOf, false);
    }

    public String getDefaultOperationOsUser() {
        return get("ocp.operation.default.os.user", Function.identity(), "admin");
    }

    public boolean isOcpWebTrackingEnabled() {
        return get("ocp.web.tracking.enabled", Boolean::valueOf, false);
    }

    /**
     * In seconds.
     */
    public Long getStandbyTenantDelayThreshold() {
        return get("ocp.ob.standby-tenant.delay.threshold", Long::valueOf, 60L);
    }

    /**
     * The same key the server heartbeat reads.
     */
    public boolean isOcpServerReadOnly() {
        return get("ocp.server.readonly.mode.enabled", Boolean::valueOf, false);
    }

    public long getClockDiffTimeoutMillis() {
        return get("ocp.host.check.clock-diff.timeout.millis", Long::valueOf, 10000L);
    }

    public Long getTagMaximumUsage() {
        return get("ocp.tag.maximum-usage", Long::valueOf, 1000L);
    }

    /**
     * How long one caller may hold the refresh of a stale cached value.
     */
    public long getCacheRefreshTimeoutSeconds() {
        return get("ocp.ob.resource.cache.refresh.timeout.seconds", Long::valueOf, 60L);
    }

    private <T> T get(String key, Function<String, T> parser, T defaultValue) {
        String value = propertyService.getProperty(key);
        return StringUtils.isBlank(value) ? defaultValue : parser.apply(value.trim());
    }

    /**
     * Where the MonitorDB is reached.
     */
    @Data
    @Component
    public static class MonitorDbProperties {

        @Value("${" + PropertyName.MONITORDB_HOST + ":}")
        private String host;

        @Value("${" + PropertyName.MONITORDB_PORT + ":}")
        private String port;
    }

}
