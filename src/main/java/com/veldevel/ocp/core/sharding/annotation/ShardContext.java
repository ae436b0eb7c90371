/*
 * Holds each thread's current shard list: set stores it, getCurrentShard returns it with an
 * unchecked cast, and clear removes it so a reused thread sees no stale list.
 */
package com.veldevel.ocp.core.sharding.annotation;

import java.util.List;

public class ShardContext {
    private static final ThreadLocal<List<?>> CURRENT_SHARD = new ThreadLocal<>();

    @SuppressWarnings("unchecked")
    public static <T> List<T> getCurrentShard() {
        return (List<T>) CURRENT_SHARD.get();
    }

    public static void set(List<?> shard) {
        CURRENT_SHARD.set(shard);
    }

    public static void clear() {
        CURRENT_SHARD.remove();
    }
}
