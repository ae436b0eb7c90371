/*
 * Stores cache entries as rows of the MetaDB cache table, with a CacheId built from the key's
 * namespace and identifier as the row id. put reads the existing row and saves it inside one
 * transaction. lockRefresh and unlockRefresh are single update statements, and lockRefresh's
 * result depends only on how many rows its update touched. delete removes either one identifier or
 * a whole namespace.
 */
package com.veldevel.ocp.core.cache.store;

import com.veldevel.ocp.core.cache.constanst.CacheStatus;
import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.metadb.repo.cache.CacheEntity;
import com.veldevel.ocp.core.metadb.repo.cache.CacheId;
import com.veldevel.ocp.core.metadb.repo.cache.CacheRepository;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps cached values in the MetaDB table ocp_cache_info.
 */
public class JdbcCacheStore implements CacheStore {

    private final CacheRepository repository;

    public JdbcCacheStore(CacheRepository repository) {
        this.repository = repository;
    }

    @Override
    public Optional<CacheEntity> get(CacheKey key) {
        return repository.findByIdIs(toId(key));
    }

    @Override
    @Transactional
    public void put(CacheKey key, String value, OffsetDateTime expiredTime) {
        CacheId id = toId(key);
        // Reusing the existing row makes save update it rather than insert a second entity with
        // the same id.
        CacheEntity entity = repository.findByIdIs(id).orElseGet(CacheEntity::new);
        entity.setId(id);
        entity.setValue(value);
        entity.setStatus(CacheStatus.CACHING);
        entity.setExpiredTime(expiredTime);
        // Clearing the refresh deadline on every write ends any refresh claim held on the entry.
        entity.setRefreshExpiredTime(null);
        repository.save(entity);
    }

    @Override
    @Transactional
    public boolean lockRefresh(CacheKey key, OffsetDateTime refreshExpiredTime) {
        // The current time is passed along with the new deadline. The claim counts as taken only
        // when the update changed at least one row.
        return repository.updateRefreshStatus(key.getNamespace(), key.getIdentifier(), OffsetDateTime.now(),
                refreshExpiredTime) > 0;
    }

    @Override
    @Transactional
    public void unlockRefresh(CacheKey key) {
        repository.updateCachingStatus(key.getNamespace(), key.getIdentifier());
    }

    @Override
    @Transactional
    public void delete(CacheKey key) {
        // A null identifier drops every row in the namespace.
        if (key.getIdentifier() == null) {
            repository.deleteCache(key.getNamespace());
        } else {
            repository.deleteCache(key.getNamespace(), key.getIdentifier());
        }
    }

    private static CacheId toId(CacheKey key) {
        return new CacheId(key.getNamespace(), key.getIdentifier());
    }
}
