/*
 * Handles every CacheEvent in the context: a CleanCacheEvent drops its key through CacheManager,
 * and any other subtype is only logged.
 */
package com.veldevel.ocp.core.cache.event;

import com.veldevel.ocp.core.cache.manager.CacheManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;

@Slf4j
public class CacheEventListener implements ApplicationListener<CacheEvent> {

    private final CacheManager cacheManager;

    public CacheEventListener(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void onApplicationEvent(CacheEvent event) {
        // Any exception from cleanCache is caught and logged, so a failed cleanup does not
        // propagate out of the listener.
        try {
            if (event instanceof CleanCacheEvent) {
                log.info("Received clean cache event, cache key:{}", event.getCacheKey());
                cacheManager.cleanCache(event.getCacheKey());
            } else {
                log.warn("Can not recognized event type:{}", event);
            }
        } catch (Exception ex) {
            log.warn("Failed to react event:{}", event, ex);
        }
    }
}
