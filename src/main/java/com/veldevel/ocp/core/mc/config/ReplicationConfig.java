package com.veldevel.ocp.core.mc.config;

import com.veldevel.ocp.core.mc.replication.model.CreateReplicationTaskDefinitionParam;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Replication settings (ocp.multi-cluster.replication): how often the replication upkeep runs,
 * and the tables every cluster copies from the leader.
 */
@Data
public class ReplicationConfig {

    private Long intervalSeconds = 30L;

    private List<CreateReplicationTaskDefinitionParam> replicationTasks = new ArrayList<>();
}
