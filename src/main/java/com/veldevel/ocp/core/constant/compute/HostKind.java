/*
 * Host kinds read from JSON through create, which upper-cases input, so "dedicated_ecs" gives
 * DEDICATED_ECS; unknown text throws IllegalArgumentException.
 */
package com.veldevel.ocp.core.constant.compute;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum HostKind {
    DEDICATED_PHYSICAL_MACHINE, DEDICATED_CONTAINER, DEDICATED_ECS;

    @JsonCreator
    public static HostKind create(String value) {
        return HostKind.valueOf(value.toUpperCase());
    }
}
