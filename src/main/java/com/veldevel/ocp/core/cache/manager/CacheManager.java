package com.veldevel.ocp.core.cache.manager;

import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.metadb.repo.cache.CacheEntity;

import java.time.Duration;
import java.util.Optional;

/**
 * Reads, writes, refreshes and cleans cached values by the rules of their namespace.
 */
public interface CacheManager {

    Optional<CacheEntity> getCache(CacheKey key);

    /**
     * Stores the value, fresh for the time its namespace is configured with.
     */
    void putCache(CacheKey key, String value);

    /**
     * Claims the refresh of a stale value for at most timeout; false when another caller holds it.
     */
    boolean startRefresh(CacheKey key, Duration timeout);

    void cancelRefresh(CacheKey key);

    void cleanCache(CacheKey key);
}
