/*
 * Status of a host's agent; AVAILABLE is its only value.
 */
package com.veldevel.ocp.core.constant.compute;

public enum HostAgentStatus {
    AVAILABLE
}
