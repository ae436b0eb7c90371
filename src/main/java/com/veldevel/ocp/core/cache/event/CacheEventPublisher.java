/*
 * Turns cache keys into CleanCacheEvents published through the context's publisher, which Spring
 * injects via the Aware callback.
 */
package com.veldevel.ocp.core.cache.event;

import com.veldevel.ocp.core.cache.model.CacheKey;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Arrays;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.stereotype.Component;

@Component
public class CacheEventPublisher implements ApplicationEventPublisherAware {

    private ApplicationEventPublisher publisher;

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    public void cleanCache(CacheKey cacheKey) {
        // A null key fails the COMMON_ILLEGAL_ARGUMENT check before any event is built.
        ExceptionUtils.require(cacheKey != null, ErrorCodes.COMMON_ILLEGAL_ARGUMENT, "cache key is null");
        publisher.publishEvent(new CleanCacheEvent(cacheKey));
    }

    public void cleanCache(CacheKey... cacheKeyList) {
        // Each key goes out as its own event in array order; a null element reaches the check
        // above only after earlier keys are published, and an empty array publishes nothing.
        Arrays.stream(cacheKeyList).forEach(this::cleanCache);
    }
}
