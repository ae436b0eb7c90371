/*
 * Wraps an AuthenticatedUser in an OIDC principal that keeps the ID token and user info from the
 * identity provider but takes its authorities from the AuthenticatedUser.
 */
package com.veldevel.ocp.core.security.model;

import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.core.oidc.OidcUserInfo;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;

public class AuthenticatedOidcUser extends DefaultOidcUser implements OcpAuthenticatedUser {

    private static final long serialVersionUID = -8760071930788278061L;

    private final AuthenticatedUser authenticatedUser;

    public AuthenticatedOidcUser(DefaultOidcUser oidcUser, AuthenticatedUser authenticatedUser) {
        // The OIDC user's own authorities are dropped, and the inherited getName returns the
        // subject claim of the ID token.
        super(authenticatedUser.getAuthorities(), oidcUser.getIdToken(), oidcUser.getUserInfo());
        this.authenticatedUser = authenticatedUser;
    }

    public AuthenticatedOidcUser(AuthenticatedUser authenticatedUser, OidcIdToken oidcIdToken, OidcUserInfo oidcUserInfo) {
        super(authenticatedUser.getAuthorities(), oidcIdToken, oidcUserInfo);
        this.authenticatedUser = authenticatedUser;
    }

    @Override
    public AuthenticatedUser obtainAuthenticatedUser() {
        return authenticatedUser;
    }

}
