package com.veldevel.ocp.core.mc.enums;

/**
 * Outcome of the last heartbeat report to the leader.
 */
public enum OcpClusterHeartbeatStatus {
    OK,
    BAD
}
