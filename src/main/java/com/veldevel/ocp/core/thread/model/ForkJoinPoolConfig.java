/*
 * Lombok builder for a fork-join pool's name, its parallelism (default: processor count at build
 * time) and asyncMode (default false).
 */
package com.veldevel.ocp.core.thread.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ForkJoinPoolConfig {

    private String name;

    @Builder.Default
    private final int parallelism = Runtime.getRuntime().availableProcessors();

    @Builder.Default
    private final boolean asyncMode = false;

}
