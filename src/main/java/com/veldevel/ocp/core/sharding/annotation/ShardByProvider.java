package com.veldevel.ocp.core.sharding.annotation;

import java.util.List;

/**
 * ShardByProvider should provide a way to get all possible shard targets, so the framework can compute an effective
 * shard for each of them.
 *
 */
public interface ShardByProvider<T> {

    /**
     * The target type to shard among multiple running OCP.
     */
    Shard.By by();

    /**
     * Fetch all possible shard targets with by.
     */
    List<T> fetchAll();

    /**
     * Take out the id from the instance of target type.
     */
    Long extractId(T t);
}
