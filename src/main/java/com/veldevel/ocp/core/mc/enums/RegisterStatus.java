package com.veldevel.ocp.core.mc.enums;

/**
 * Whether the local OCP cluster has joined the leader.
 */
public enum RegisterStatus {
    REGISTERED,
    UNREGISTERED
}
