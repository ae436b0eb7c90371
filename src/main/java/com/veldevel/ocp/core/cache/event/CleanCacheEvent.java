/*
 * The one event subtype CacheEventListener acts on: clean the entry for its key.
 */
package com.veldevel.ocp.core.cache.event;

import com.veldevel.ocp.core.cache.model.CacheKey;

public class CleanCacheEvent extends CacheEvent {

    public CleanCacheEvent(CacheKey cacheKey) {
        super(cacheKey);
    }
}
