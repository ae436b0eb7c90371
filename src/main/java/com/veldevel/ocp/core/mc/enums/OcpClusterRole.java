package com.veldevel.ocp.core.mc.enums;

/**
 * Role of an OCP cluster among the cooperating clusters; stored by name.
 */
public enum OcpClusterRole {
    LEADER,
    CANDIDATE,
    FOLLOWER;

    public static OcpClusterRole fromValue(String value) {
        return valueOf(value);
    }
}
