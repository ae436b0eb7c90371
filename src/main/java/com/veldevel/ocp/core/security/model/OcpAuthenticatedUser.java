/*
 * Lets a principal type hand back its underlying AuthenticatedUser snapshot.
 */
package com.veldevel.ocp.core.security.model;

public interface OcpAuthenticatedUser {
    AuthenticatedUser obtainAuthenticatedUser();
}
