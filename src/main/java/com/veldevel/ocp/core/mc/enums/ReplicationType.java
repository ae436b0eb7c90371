package com.veldevel.ocp.core.mc.enums;

/**
 * What a replication task copies: rows of a table.
 */
public enum ReplicationType {
    TABLE
}
