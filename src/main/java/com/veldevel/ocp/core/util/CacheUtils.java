package com.veldevel.ocp.core.util;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Policy;

import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.TimeUnit;

public class CacheUtils {

    /**
     * get remaining expiration time after write of cache item
     *
     * @param cache get remaining expiration time from this cache
     * @param key identify the item that caller want to get
     * @param <K> type of key
     * @return remaining expiration time, will return <code>-2</code> when
     *         <code>expireAfterWrite</code> isn't present, will return <code>-1</code> when item doesn't present
     */
    public static <K> long getRemainingExpirationTime(Cache<K, ?> cache, K key, TimeUnit unit) {
        Optional<? extends Policy.Expiration<K, ?>> expireAfterWrite = cache.policy().expireAfterWrite();
        if (!expireAfterWrite.isPresent()) {
            return -2;
        }
        // Checking presence first keeps an absent key at -1 rather than a computed value.
        if (cache.getIfPresent(key) == null) {
            return -1;
        }
        Policy.Expiration<K, ?> expiration = expireAfterWrite.get();
        long expiresAfter = expiration.getExpiresAfter(unit);
        // The entry can be evicted between the presence check and this call, so the age may be
        // empty and the result falls to -1.
        OptionalLong age = expiration.ageOf(key, unit);
        if (age.isPresent()) {
            long remaining = expiresAfter - age.getAsLong();
            // The age can exceed the limit before the entry is evicted, so the result is clamped
            // at 0.
            return Math.max(remaining, 0);
        }
        return -1;
    }

}
