/*
 * Editions an OceanBase server package file name can resolve to, with UNRECOGNIZED as the
 * fallback.
 */
package com.veldevel.ocp.core.info;

public enum ObEdition {
    ENTERPRISE,
    OFFICIAL_COMMUNITY,
    THIRD_PARTY_COMMUNITY,
    UNRECOGNIZED,
}
