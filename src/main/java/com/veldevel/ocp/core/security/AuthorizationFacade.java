/*
 * Declares lookups of the identifiers the caller may act on for a resource, optionally nested
 * under a parent.
 */
package com.veldevel.ocp.core.security;

import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;

public interface AuthorizationFacade {
    IdentifiersSet getAuthorizedIdentifiers(String resource, String action);

    IdentifiersSet getAuthorizedIdentifiers(String parent, String parentId, String resource, String action);
}
