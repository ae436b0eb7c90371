package com.veldevel.ocp.core.sharding.strategy;

/**
 * The strategy a sharding coordinator uses to assign slices to consumers. Only CoordinatorConfig
 * refers to it; no implementation is used yet.
 */
public interface ShardingStrategy {
}
