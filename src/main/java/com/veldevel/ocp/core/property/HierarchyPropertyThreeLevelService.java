/*
 * Resolves a config value for a (cluster, tenant, key) triple in three steps: the tenant row in
 * the hierarchy property table, then the cluster row, then the global property from
 * PropertyService. There are two read paths. getValue and its typed overloads go through a
 * Caffeine loading cache whose loader is getValueWithTime, while getRunningValue reads a snapshot
 * map of every tenant and cluster row that refreshRunningValues rebuilds. init must run before any
 * lookup, because it builds the cache and fills the first snapshot. Changes reach these copies
 * through invalidateCache, the property change event, deleteHierarchyPropertiesForTarget, a new
 * refresh, or cache expiry.
 */
package com.veldevel.ocp.core.property;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantRepository;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyRepository;

import jakarta.annotation.PostConstruct;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.convert.DurationStyle;
import org.springframework.context.event.EventListener;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads config items from the database, falling back from tenant to cluster to global level.
 */
@Slf4j
@Service
public class HierarchyPropertyThreeLevelService {

    @Autowired
    private PropertyService propertyService;

    @Autowired
    private HierarchyPropertyRepository hierarchyPropertyRepository;

    @Autowired
    private ObTenantRepository obTenantRepository;

    /**
     * The SpEL expression parses the property in the simple duration style, so the default "3m"
     * becomes three minutes; the field initializer holds the same value and is overwritten when
     * injection runs.
     */
    @Value("#{T(org.springframework.boot.convert.DurationStyle).SIMPLE.parse(\"${ocp.config-cache-expiration-min:3m}\")}")
    private Duration configCacheExpiration = Duration.ofMinutes(3);

    /**
     * Upper bound on the number of cached keys; Caffeine evicts entries once the count grows past
     * it.
     */
    @Value("${ocp.config-cache-size:10000}")
    private int configCacheSize = 10000;

    /**
     * Values are Optionals so that a key with no value at any level is cached as empty and is not
     * looked up again until it expires or is invalidated.
     */
    protected LoadingCache<ConfigKey, Optional<HierarchyPropertyValueWithTime>> configCache;

    // ConcurrentHashMap for thread-safe runtime value storage
    private volatile Map<ConfigKey, String> runningValues = new ConcurrentHashMap<>();

    @PostConstruct
    public void init() {
        // Runs after field injection, so the cache uses the injected expiry and size.
        configCache = Caffeine.newBuilder()
            .expireAfterWrite(configCacheExpiration)
            .maximumSize(configCacheSize)
            .build(this::getValueWithTime);
        // A failed database read is logged inside refreshRunningValues, so startup goes on with an
        // empty snapshot and getRunningValue falls back to global values.
        refreshRunningValues();
    }

    /**
     * Cache loader. A level is tried only when its id is non-null, and a row whose value is null
     * counts as missing, so the lookup drops to the next level; tenant 5 with a null-valued row
     * and cluster 1 with "10" yields "10" with the cluster row's update time.
     */
    private Optional<HierarchyPropertyValueWithTime> getValueWithTime(ConfigKey configKey) {
        // If tenantId is provided, check tenant-level property first
        if (configKey.tenantId != null) {
            Optional<HierarchyPropertyEntity> config = hierarchyPropertyRepository.findByTypeAndTargetIdentifierAndKey(
                ObTenantEntity.class.getSimpleName(),
                String.valueOf(configKey.tenantId),
                configKey.key
            );
            if (config.isPresent() && config.get().getValue() != null) {
                HierarchyPropertyEntity e = config.get();
                return Optional.of(new HierarchyPropertyValueWithTime(e.getValue(), e.getUpdateTime()));
            }
        }

        // If clusterId is provided, check cluster-level property
        if (configKey.clusterId != null) {
            Optional<HierarchyPropertyEntity> config = hierarchyPropertyRepository.findByTypeAndTargetIdentifierAndKey(
                ObClusterOverviewEntity.class.getSimpleName(),
                String.valueOf(configKey.clusterId),
                configKey.key
            );
            if (config.isPresent() && config.get().getValue() != null) {
                HierarchyPropertyEntity e = config.get();
                return Optional.of(new HierarchyPropertyValueWithTime(e.getValue(), e.getUpdateTime()));
            }
        }

        // Fall back to OCP global property
        String globalValue = propertyService.getProperty(configKey.key);
        // Global values carry no update time, so getValueWithUpdateTime returns null there; an
        // absent global value gives an empty Optional, which the cache keeps.
        return Optional.ofNullable(globalValue != null ? new HierarchyPropertyValueWithTime(globalValue, null) : null);
    }

    /**
     * The cache key holds both ids as given, so (1, 5, k) and (null, 5, k) are separate entries,
     * and a null clusterId skips the cluster level entirely.
     */
    public Optional<String> getValue(Long clusterId, Long tenantId, String key) {
        return configCache.get(ConfigKey.builder()
            .clusterId(clusterId)
            .tenantId(tenantId)
            .key(key)
            .build())
        .flatMap(v -> Optional.ofNullable(v.getValue()));
    }

    /**
     * Get runtime value for the given key.
     */
    public Optional<String> getRunningValue(Long clusterId, Long tenantId, String key) {
        String value = null;

        // Try tenant-level first
        if (tenantId != null) {
            // Tenant entries in the snapshot are keyed by the cluster recorded on the tenant, so
            // the clusterId passed in must match it; for tenant 5 stored under cluster 1, a call
            // with cluster 2 or null misses here and drops to the next level.
            value = runningValues.get(ConfigKey.builder()
                .clusterId(clusterId)
                .tenantId(tenantId)
                .key(key)
                .build());
        }

        // Fall back to cluster-level
        if (value == null && clusterId != null) {
            // Cluster entries are stored with a null tenantId, which this key rebuilds.
            value = runningValues.get(ConfigKey.builder()
                .clusterId(clusterId)
                .tenantId(null)
                .key(key)
                .build());
        }

        // Fall back to OCP global
        if (value == null) {
            // The global running value comes from PropertyService and is not part of the snapshot.
            value = propertyService.getRunningValue(key).orElse(null);
        }

        return Optional.ofNullable(value);
    }

    /**
     * Refresh running values from database.
     */
    public void refreshRunningValues() {
        try {
            // Loads every hierarchy row, including rows whose type is neither tenant nor cluster;
            // buildConfigKey drops those.
            List<HierarchyPropertyEntity> allConfigs = hierarchyPropertyRepository.findAll();
            Map<Long, Long> tenantClusterMap = buildTenantClusterMap(allConfigs);
            Map<ConfigKey, String> newRunningValues = new HashMap<>();

            for (HierarchyPropertyEntity entity : allConfigs) {
                // Rows whose identifier is not numeric, and tenants with no known cluster, get a
                // null key and are left out.
                ConfigKey configKey = buildConfigKey(entity, tenantClusterMap);
                // A null value counts as absent, as in getValue.
                if (configKey != null && entity.getValue() != null) {
                    newRunningValues.put(configKey, entity.getValue());
                }
            }

            // Built in a local map and swapped in with one assignment to the volatile field, so
            // readers see either the old snapshot or the complete new one, never a partly filled
            // map.
            runningValues = new ConcurrentHashMap<>(newRunningValues);
        } catch (DataAccessException ex) {
            // On a database error the previous snapshot stays in place.
            log.warn("Refresh hierarchy running values failed, skip.", ex);
        }
    }

    /**
     * Maps tenant id to cluster id for every tenant-level row with one findAllById call instead of
     * one query per row; identifiers that do not parse and tenants without a cluster are left out.
     */
    private Map<Long, Long> buildTenantClusterMap(List<HierarchyPropertyEntity> allConfigs) {
        List<Long> tenantIds = allConfigs.stream()
            .filter(e -> ObTenantEntity.class.getSimpleName().equals(e.getType()))
            .map(HierarchyPropertyEntity::getTargetIdentifier)
            .map(this::parseLongSafely)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        // Skips the repository call when there are no tenant rows.
        if (tenantIds.isEmpty()) {
            return new HashMap<>();
        }

        return obTenantRepository.findAllById(tenantIds).stream()
            .filter(t -> t.getClusterId() != null)
            .collect(Collectors.toMap(ObTenantEntity::getId, ObTenantEntity::getClusterId));
    }

    /**
     * Returns null for unknown row types, non-numeric identifiers and tenants missing from the
     * map, which the caller treats as a row to skip.
     */
    private ConfigKey buildConfigKey(HierarchyPropertyEntity entity, Map<Long, Long> tenantClusterMap) {
        if (ObTenantEntity.class.getSimpleName().equals(entity.getType())) {
            Long tenantId = parseLongSafely(entity.getTargetIdentifier());
            if (tenantId == null) {
                return null;
            }
            Long clusterId = tenantClusterMap.get(tenantId);
            if (clusterId == null) {
                return null;
            }
            return ConfigKey.builder()
                .clusterId(clusterId)
                .tenantId(tenantId)
                .key(entity.getKey())
                .build();
        } else if (ObClusterOverviewEntity.class.getSimpleName().equals(entity.getType())) {
            Long clusterId = parseLongSafely(entity.getTargetIdentifier());
            if (clusterId == null) {
                return null;
            }
            return ConfigKey.builder()
                .clusterId(clusterId)
                .tenantId(null)
                .key(entity.getKey())
                .build();
        }
        return null;
    }

    /**
     * Turns a null or non-numeric identifier into null instead of throwing, e.g. "42" gives 42 and
     * "abc" gives null.
     */
    private Long parseLongSafely(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // get upsert time also
    public Optional<HierarchyPropertyValueWithTime> getValueWithUpdateTime(Long clusterId, Long tenantId, String key) {
        // Uses the same cache entry as getValue, so the value and its update time come from one
        // load; the time is null when the value came from the global level.
        return configCache.get(ConfigKey.builder()
            .clusterId(clusterId)
            .tenantId(tenantId)
            .key(key)
            .build());
    }

    public void invalidateCache(Long clusterId, Long tenantId, String key) {
        // Evicts only the exact (cluster, tenant, key) entry; entries for the same key under other
        // id combinations stay cached, and the running snapshot is not touched.
        configCache.invalidate(ConfigKey.builder()
            .clusterId(clusterId)
            .tenantId(tenantId)
            .key(key)
            .build());
    }

    /**
     * Invalidate cache entries that match the given propertyKey.
     * Used when OCP global properties change.
     */
    public void invalidateCacheForPropertyKey(String propertyKey) {
        // Returns early for a null key, or when init has not yet built the cache.
        if (propertyKey == null || configCache == null) {
            return;
        }
        // Get all cache keys and invalidate those that match the propertyKey
        List<ConfigKey> keys = configCache.asMap().keySet().stream()
            .filter(k -> propertyKey.equals(k.key))
            .collect(Collectors.toList());
        // Every cached entry for the key is dropped whatever its ids, since any of them may have
        // resolved to the changed global value.
        if (!keys.isEmpty()) {
            configCache.invalidateAll(keys);
        }
    }

    /**
     * Delete all HierarchyProperties for a specific target and invalidate related caches.
     */
    @Transactional
    public int deleteHierarchyPropertiesForTarget(String type, String targetIdentifier) {
        // The result is the number of rows removed; zero leaves both caches untouched.
        int deleted = hierarchyPropertyRepository.deleteByTypeAndTargetIdentifier(type, targetIdentifier);
        if (deleted > 0 && configCache != null) {
            // Invalidate all cache entries since we don't know exactly which keys were affected
            configCache.invalidateAll();
            // Runs inside this transaction, so its findAll sees the rows already deleted.
            refreshRunningValues();
        }
        return deleted;
    }

    /**
     * Listen for OCP property value change events and invalidate related cache entries.
     */
    @EventListener
    public void onOcpPropertyValueChanged(OcpPropertyValueChangedEvent event) {
        // Events with a null key are ignored.
        if (event != null && event.getPropertyKey() != null) {
            invalidateCacheForPropertyKey(event.getPropertyKey());
        }
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so other stored text such as
     * "yes" gives false, not the default.
     */
    public Boolean getValue(Long clusterId, Long tenantId, String key, boolean defaultValue) {
        return getValue(clusterId, tenantId, key).map(v -> Boolean.valueOf(v)).orElse(defaultValue);
    }

    public long getValue(Long clusterId, Long tenantId, String key, Long defaultValue) {
        // Non-numeric text throws NumberFormatException instead of returning the default; the
        // default is unboxed to the long return type.
        return getValue(clusterId, tenantId, key).map(v -> Long.valueOf(v)).orElse(defaultValue);
    }

    public int getValue(Long clusterId, Long tenantId, String key, int defaultValue) {
        return getValue(clusterId, tenantId, key).map(v -> Integer.valueOf(v)).orElse(defaultValue);
    }

    public double getValue(Long clusterId, Long tenantId, String key, double defaultValue) {
        return getValue(clusterId, tenantId, key).map(v -> Double.valueOf(v)).orElse(defaultValue);
    }

    public String getValue(Long clusterId, Long tenantId, String key, String defaultValue) {
        return getValue(clusterId, tenantId, key).orElse(defaultValue);
    }

    public Duration getValue(Long clusterId, Long tenantId, String key, Duration defaultValue) {
        // Values use the simple duration style, e.g. "30s" or "5m"; text that does not parse
        // throws instead of returning the default.
        return getValue(clusterId, tenantId, key).map(DurationStyle.SIMPLE::parse).orElse(defaultValue);
    }

    /**
     * Key for both the cache and the snapshot; the Lombok-generated equals and hashCode cover all
     * three fields, so null ids take part in matching.
     */
    @Builder
    @EqualsAndHashCode
    @ToString
    private static class ConfigKey {
        public final Long clusterId;
        public final Long tenantId; // null for cluster-level
        public final String key;
    }

}
