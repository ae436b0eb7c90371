/*
 * Consumer settings built through Lombok's builder, where @Singular adds consumer names one at a
 * time into a set, so duplicates collapse.
 */
package com.veldevel.ocp.core.sharding.conf;

import com.veldevel.ocp.core.metadb.repo.sharding.ConsumerState;

import java.util.Set;
import java.util.function.Consumer;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Builder
@Getter
public class ConsumerConfig {
    @Singular
    private Set<String> consumers;
    private int heartbeatIntervalSec;
    private Consumer<ConsumerState> stateChangeCallback;
}
