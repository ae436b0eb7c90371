package com.veldevel.ocp.core.mc.enums;

/**
 * FULL replaces the whole destination table; INCREMENTAL copies rows past the destination's
 * current maximum.
 */
public enum ReplicationMode {
    FULL,
    INCREMENTAL
}
