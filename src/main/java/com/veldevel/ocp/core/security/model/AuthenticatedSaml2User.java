/*
 * Wraps an AuthenticatedUser in a SAML 2 principal, so the login keeps the asserted name,
 * attributes and session indexes while code reaches the application user through
 * obtainAuthenticatedUser.
 */
package com.veldevel.ocp.core.security.model;

import org.springframework.security.saml2.provider.service.authentication.DefaultSaml2AuthenticatedPrincipal;
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticatedPrincipal;

public class AuthenticatedSaml2User extends DefaultSaml2AuthenticatedPrincipal implements OcpAuthenticatedUser {

    private final AuthenticatedUser authenticatedUser;

    public AuthenticatedSaml2User(AuthenticatedUser authenticatedUser, Saml2AuthenticatedPrincipal principal) {
        // Rebuilds the principal from the incoming one's name, attributes and session indexes.
        super(principal.getName(), principal.getAttributes(), principal.getSessionIndexes());
        this.authenticatedUser = authenticatedUser;
    }

    @Override
    public AuthenticatedUser obtainAuthenticatedUser() {
        return authenticatedUser;
    }
}
