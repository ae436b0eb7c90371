package com.veldevel.ocp.core.security;

import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;

import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class AuthorizationFacadeImpl implements AuthorizationFacade {
    /**
     * Returns an empty identifier set with the flag false, whatever the arguments.
     */
    @Override
    public IdentifiersSet getAuthorizedIdentifiers(String resource, String action) {
        return new IdentifiersSet(Collections.emptySet(), false);
    }

    @Override
    public IdentifiersSet getAuthorizedIdentifiers(String parent, String parentId, String resource, String action) {
        return new IdentifiersSet(Collections.emptySet(), false);
    }

}
