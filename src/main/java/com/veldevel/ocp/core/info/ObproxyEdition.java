/*
 * Editions an obproxy package file name can resolve to, with UNRECOGNIZED as the fallback.
 */
package com.veldevel.ocp.core.info;

public enum ObproxyEdition {
    ENTERPRISE,
    COMMUNITY,
    UNRECOGNIZED
}
