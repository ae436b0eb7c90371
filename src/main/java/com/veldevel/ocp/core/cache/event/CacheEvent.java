/*
 * A Spring event carrying a CacheKey, which also serves as the event source, so getSource()
 * returns that key.
 */
package com.veldevel.ocp.core.cache.event;

import com.veldevel.ocp.core.cache.model.CacheKey;

import lombok.Getter;

import org.springframework.context.ApplicationEvent;

public class CacheEvent extends ApplicationEvent {

    @Getter
    private final CacheKey cacheKey;

    public CacheEvent(CacheKey cacheKey) {
        super(cacheKey);
        this.cacheKey = cacheKey;
    }
}
