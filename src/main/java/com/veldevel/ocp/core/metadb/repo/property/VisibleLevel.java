package com.veldevel.ocp.core.metadb.repo.property;

/**
 * Whether a property is shown to users.
 */
public enum VisibleLevel {
    PUBLIC,
    PRIVATE
}
