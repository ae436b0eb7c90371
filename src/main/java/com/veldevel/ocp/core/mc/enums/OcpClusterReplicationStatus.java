package com.veldevel.ocp.core.mc.enums;

/**
 * Outcome of the last replication run of the local OCP cluster.
 */
public enum OcpClusterReplicationStatus {
    OK,
    BAD
}
