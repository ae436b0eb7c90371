package com.veldevel.ocp.core.mc.enums;

/**
 * Outcome of one replication task instance.
 */
public enum ReplicationStatus {
    SUCCESSFUL,
    FAILED
}
