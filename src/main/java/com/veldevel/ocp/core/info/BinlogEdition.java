/*
 * Editions an obbinlog package file name can resolve to, with UNRECOGNIZED as the fallback.
 */
package com.veldevel.ocp.core.info;

public enum BinlogEdition {
    ENTERPRISE,
    COMMUNITY,
    UNRECOGNIZED
}
