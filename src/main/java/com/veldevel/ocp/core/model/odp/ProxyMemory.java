/*
 * Holds one memory-usage row per module, keyed by module name and type; every figure, including
 * counts and averages, is kept as text.
 */
package com.veldevel.ocp.core.model.odp;

import jakarta.persistence.Column;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class ProxyMemory {
    @Column(name = "mod_name")
    String modName;

    @Column(name = "mod_type")
    String modType;

    @Column(name = "hold")
    String hold;

    @Column(name = "used")
    String used;

    @Column(name = "count")
    String count;

    @Column(name = "avg_used")
    String avgUsed;
}
