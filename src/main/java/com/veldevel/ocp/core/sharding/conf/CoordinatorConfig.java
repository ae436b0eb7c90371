/*
 * Builder-made coordinator settings: a consumer offline threshold in seconds and the
 * ShardingStrategy to apply.
 */
package com.veldevel.ocp.core.sharding.conf;

import com.veldevel.ocp.core.sharding.strategy.ShardingStrategy;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class CoordinatorConfig {
    private int consumerOfflineSecs;
    private ShardingStrategy strategy;
}
