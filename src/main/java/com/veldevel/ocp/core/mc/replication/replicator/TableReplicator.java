/*
 * Common entry point for replicators: takes a task definition and returns the number of affected
 * rows.
 */
package com.veldevel.ocp.core.mc.replication.replicator;

import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskDefinition;

public interface TableReplicator {
    long startReplicate(ReplicationTaskDefinition definition);
}
