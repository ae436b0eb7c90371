package com.veldevel.ocp.core.constant.compute;

/**
 * How the agent starts a process; stored by its name.
 */
public enum HostAgentProcessStartMode {
    AUTO,
    ALWAYS
}
