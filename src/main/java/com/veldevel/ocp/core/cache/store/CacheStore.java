package com.veldevel.ocp.core.cache.store;

import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.metadb.repo.cache.CacheEntity;

import java.time.OffsetDateTime;
import java.util.Optional;

/**
 * Where cached values are kept.
 */
public interface CacheStore {

    Optional<CacheEntity> get(CacheKey key);

    /**
     * Stores the value as CACHING, fresh until expiredTime (null: until cleaned).
     */
    void put(CacheKey key, String value, OffsetDateTime expiredTime);

    /**
     * Claims the refresh of a value until refreshExpiredTime; false when another holds the claim.
     */
    boolean lockRefresh(CacheKey key, OffsetDateTime refreshExpiredTime);

    void unlockRefresh(CacheKey key);

    /**
     * Drops the value and those derived from it (identifier#...), or the whole namespace when the
     * identifier is null.
     */
    void delete(CacheKey key);
}
