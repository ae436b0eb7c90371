/*
 * Two cache states, caching and refreshing, each holding its name as a string.
 */
package com.veldevel.ocp.core.cache.constanst;

public enum CacheStatus {
    // caching
    CACHING("CACHING"),
    // cache refreshing
    REFRESHING("REFRESHING");

    CacheStatus(String value) {
        this.value = value;
    }
    
    private final String value;
}
