/*
 * Kind of process on a host; OCP_AGENT is its only value.
 */
package com.veldevel.ocp.core.constant.compute;

public enum HostProcessType {
    OCP_AGENT
}
