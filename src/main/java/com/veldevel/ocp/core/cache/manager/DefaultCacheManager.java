/*
 * getCache, startRefresh, cancelRefresh and cleanCache pass straight through to the CacheStore.
 * putCache first computes the expiry time from the namespace's config row.
 */
package com.veldevel.ocp.core.cache.manager;

import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.cache.store.CacheStore;
import com.veldevel.ocp.core.metadb.repo.cache.CacheConfigRepository;
import com.veldevel.ocp.core.metadb.repo.cache.CacheEntity;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

/**
 * Namespace rules come from ocp_cache_config; a namespace without a row keeps its values fresh
 * until they are cleaned.
 */
@Slf4j
public class DefaultCacheManager implements CacheManager {

    private final CacheStore cacheStore;

    private final CacheConfigRepository cacheConfigRepository;

    public DefaultCacheManager(CacheStore cacheStore, CacheConfigRepository cacheConfigRepository) {
        this.cacheStore = cacheStore;
        this.cacheConfigRepository = cacheConfigRepository;
    }

    @Override
    public Optional<CacheEntity> getCache(CacheKey key) {
        return cacheStore.get(key);
    }

    @Override
    public void putCache(CacheKey key, String value) {
        // All config rows are read on every put. Rows whose expireSeconds is null are skipped. For
        // example, a row with expireSeconds=300, put at 10:00:00, gives expiredTime 10:05:00. With
        // no matching row the time is null, and the value never turns stale.
        OffsetDateTime expiredTime = cacheConfigRepository.findAll().stream()
                .filter(c -> key.getNamespace().equals(c.getNamespace()) && c.getExpireSeconds() != null)
                .findFirst()
                .map(c -> OffsetDateTime.now().plusSeconds(c.getExpireSeconds()))
                .orElse(null);
        cacheStore.put(key, value, expiredTime);
    }

    @Override
    public boolean startRefresh(CacheKey key, Duration timeout) {
        // The claim's deadline is now plus the timeout; for example, a 60-second timeout at
        // 10:00:00 gives 10:01:00.
        return cacheStore.lockRefresh(key, OffsetDateTime.now().plus(timeout));
    }

    @Override
    public void cancelRefresh(CacheKey key) {
        cacheStore.unlockRefresh(key);
    }

    @Override
    public void cleanCache(CacheKey key) {
        log.info("Clean cache, key={}", key);
        cacheStore.delete(key);
    }
}
