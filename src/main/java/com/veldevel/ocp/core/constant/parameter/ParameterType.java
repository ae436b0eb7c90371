package com.veldevel.ocp.core.constant.parameter;

/**
 * Stored by name in the agent and property meta tables; no code of this program names a constant.
 */
public enum ParameterType {
}
