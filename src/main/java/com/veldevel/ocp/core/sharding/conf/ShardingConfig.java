/*
 * Groups a module name with its consumer and coordinator settings, built through Lombok's builder.
 */
package com.veldevel.ocp.core.sharding.conf;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class ShardingConfig {
    private String module;
    private ConsumerConfig consumer;
    private CoordinatorConfig coordinator;
}
