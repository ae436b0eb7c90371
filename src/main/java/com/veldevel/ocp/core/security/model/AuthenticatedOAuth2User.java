/*
 * Adapts an AuthenticatedUser to the OAuth2User interface of Spring Security so it can be the
 * principal of an OAuth2 login, and exposes the wrapped user through OcpAuthenticatedUser.
 */
package com.veldevel.ocp.core.security.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class AuthenticatedOAuth2User implements OAuth2User, OcpAuthenticatedUser, Serializable {

    private static final long serialVersionUID = -8760071930788278062L;

    private final AuthenticatedUser authenticatedUser;

    public AuthenticatedOAuth2User(AuthenticatedUser authenticatedUser) {
        this.authenticatedUser = authenticatedUser;
    }

    @Override
    public AuthenticatedUser obtainAuthenticatedUser() {
        return authenticatedUser;
    }

    @Override
    public Map<String, Object> getAttributes() {
        // No provider attributes are kept; the authorities and the name come from the wrapped user
        // instead.
        return Collections.emptyMap();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authenticatedUser.getAuthorities();
    }

    @Override
    public String getName() {
        return authenticatedUser.getUsername();
    }
}
