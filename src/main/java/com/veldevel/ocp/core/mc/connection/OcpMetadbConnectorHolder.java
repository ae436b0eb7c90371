/*
 * Keeps at most one connector per set of connect properties in a size- and idle-bounded Caffeine
 * cache, and decides how each removed connector is shut down. Lookups return a cached connector
 * only while it reports active or alive; otherwise the entry is invalidated so the caller builds a
 * new one. Every removal passes through the cache writer's delete hook, which closes idle
 * connectors at once and parks still-active ones in a delayed close list that only cleanUp later
 * closes.
 */
package com.veldevel.ocp.core.mc.connection;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.CacheWriter;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Policy;
import com.github.benmanes.caffeine.cache.RemovalCause;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.checkerframework.checker.nullness.qual.NonNull;

@Slf4j
class OcpMetadbConnectorHolder {

    /**
     * Initial entry limit, read only when the cache is built; setCapacity changes the live policy
     * and leaves this field at 100.
     */
    private long cacheSize = 100L;

    /**
     * Initial idle timeout of one hour, also read only at construction; setMaxIdleSeconds changes
     * the live policy, not this field.
     */
    private long maxIdleSeconds = 3600L;

    private Cache<OcpMetadbConnectProperties, OcpMetadbConnector> cache;

    /**
     * Connectors removed while still active; a CopyOnWriteArrayList so cleanUp can remove entries
     * while iterating and the writer can add from whichever thread triggers a removal.
     */
    private List<OcpMetadbConnector> delayedCloseList;

    OcpMetadbConnectorHolder() {
        // The delete hook reads delayedCloseList only when a removal happens, so assigning the
        // list after build works because nothing is removed before the constructor returns.
        cache = Caffeine.newBuilder()
                        .expireAfterAccess(maxIdleSeconds, TimeUnit.SECONDS)
                        .maximumSize(cacheSize)
                        .writer(new CacheWriter<OcpMetadbConnectProperties, OcpMetadbConnector>() {
                            @Override
                            public void write(@NonNull OcpMetadbConnectProperties key,
                                    @NonNull OcpMetadbConnector ocpMetadbConnector) {
                                // do nothing
                            }

                            @Override
                            public void delete(@NonNull OcpMetadbConnectProperties key,
                                    OcpMetadbConnector ocpMetadbConnector, @NonNull RemovalCause cause) {
                                // Storing a second connector under a key that already has one
                                // aborts the put with this exception, so an existing entry must be
                                // invalidated before a new one is stored.
                                if (RemovalCause.REPLACED == cause) {
                                    throw new RuntimeException(
                                            "RemovalCause.REPLACED detected, the ocp metadb connector " +
                                            "in cache can not be replaced!");
                                }

                                if (RemovalCause.SIZE == cause) {
                                    log.warn("[ocp metadb] the cache of holder is full");
                                }

                                log.info("[ocp metadb] ocp metadb connector is evicted from holder's cache. "
                                                + "cause={}, key={}, size={}",
                                        cause, key, cache.estimatedSize());

                                // A still-active connector is parked instead of closed; cleanUp
                                // closes it once isActive turns false.
                                if (ocpMetadbConnector.isActive()) {
                                    delayedCloseList.add(ocpMetadbConnector);
                                    log.info("[ocp metadb] the ocp metadb connector is still active, "
                                                    + "put in delayed close list, key={}, listSize={}",
                                            ocpMetadbConnector.key(), delayedCloseList.size());
                                } else {
                                    ocpMetadbConnector.close();
                                }
                            }
                        })
                        .build();

        delayedCloseList = new CopyOnWriteArrayList<>();
    }

    void put(OcpMetadbConnector ocpMetadbConnector) {
        OcpMetadbConnectProperties key = ocpMetadbConnector.key();
        log.debug("[ocp metadb] put ocp metadb connector in holder. key={}", key);
        cache.put(key, ocpMetadbConnector);
    }

    OcpMetadbConnector getOcpMetadbConnector(OcpMetadbConnectProperties connectProperties) {
        // getIfPresent counts as an access, so a hit resets the idle timer.
        OcpMetadbConnector ocpMetadbConnector = cache.getIfPresent(connectProperties);
        if (ocpMetadbConnector != null) {
            if (ocpMetadbConnector.isActive() || ocpMetadbConnector.isAlive()) {
                log.debug("[ocp metadb] alive ocp metadb connector found in holder, connectProperties={}",
                        connectProperties);
            } else {
                log.info("[ocp metadb] the ocp metadb connector found in holder is not alive, connectProperties={}",
                        connectProperties);
                // Invalidation runs the delete hook with cause EXPLICIT, which closes or parks the
                // connector; returning null tells the caller to create a fresh one.
                cache.invalidate(connectProperties);
                ocpMetadbConnector = null;
            }
        } else {
            log.info("[ocp metadb] no ocp metadb connector found in holder, connectProperties={}", connectProperties);
        }

        return ocpMetadbConnector;
    }

    void clearAll() {
        log.info("[ocp metadb] clear all the ocp metadb connectors in holder.");
        cache.invalidateAll();
    }

    void cleanUp() {
        log.info("[ocp metadb] clean up the expired connectors.");
        // Runs pending maintenance first so idle-expired entries pass through the delete hook
        // before the delayed list is scanned.
        cache.cleanUp();
        // forEach walks a snapshot, so removing during iteration is allowed; connectors still
        // active stay listed for the next call.
        delayedCloseList.forEach(ocpMetadbConnector -> {
            if (!ocpMetadbConnector.isActive()) {
                ocpMetadbConnector.close();

                delayedCloseList.remove(ocpMetadbConnector);
                log.info("[ocp metadb] remove from delayed close list, key={}", ocpMetadbConnector.key());
            }
        });

        if (!delayedCloseList.isEmpty()) {
            log.warn("[ocp metadb] holder still has active ocp metadb connectors in delayed close list. count={}",
                    delayedCloseList.size());
        }
    }

    void setCapacity(long size) {
        // The cache is built with maximumSize, so the eviction policy is present; lowering the
        // limit can evict entries through the delete hook.
        cache.policy().eviction().ifPresent(eviction -> eviction.setMaximum(size));
    }

    long getCapacity() {
        Optional<Policy.Eviction<OcpMetadbConnectProperties, OcpMetadbConnector>> optional = cache.policy().eviction();
        // Returns -1 when no size bound is configured.
        return optional.map(Policy.Eviction::getMaximum).orElse(-1L);
    }

    void setMaxIdleSeconds(long seconds) {
        cache.policy().expireAfterAccess()
                .ifPresent(expiration -> expiration.setExpiresAfter(seconds, TimeUnit.SECONDS));
    }

    long getMaxIdleSeconds() {
        Optional<Policy.Expiration<OcpMetadbConnectProperties, OcpMetadbConnector>> optional =
                cache.policy().expireAfterAccess();
        // Reports the current access expiry in whole seconds, or -1 when none is configured.
        return optional.map(expiration -> expiration.getExpiresAfter(TimeUnit.SECONDS)).orElse(-1L);
    }
}
