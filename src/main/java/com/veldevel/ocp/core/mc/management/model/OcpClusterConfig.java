/*
 * Carries a config row's name and current value. The entity constructor copies just those two
 * columns, and the no-argument constructor leaves both null for setters to fill.
 */
package com.veldevel.ocp.core.mc.management.model;

import com.veldevel.ocp.core.metadb.repo.mc.OcpClusterConfigEntity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of mc_ocp_cluster_config.
 */
@Data
@NoArgsConstructor
public class OcpClusterConfig {

    private String name;

    private String currentValue;

    public OcpClusterConfig(OcpClusterConfigEntity entity) {
        this.name = entity.getName();
        this.currentValue = entity.getCurrentValue();
    }
}
