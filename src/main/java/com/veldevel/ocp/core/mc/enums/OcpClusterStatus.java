package com.veldevel.ocp.core.mc.enums;

/**
 * Status of an OCP cluster row in mc_ocp_cluster; OFFLINE once its heartbeat has expired.
 */
public enum OcpClusterStatus {
    NORMAL,
    OFFLINE
}
