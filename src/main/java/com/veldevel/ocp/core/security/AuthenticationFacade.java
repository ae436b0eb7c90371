/*
 * Declares the caller-context queries: user identity, admin status, locale, organization and
 * client address.
 */
package com.veldevel.ocp.core.security;

import java.util.Locale;

public interface AuthenticationFacade {

    String currentUid();

    String currentUserName();

    Long currentUserId();

    boolean isAdmin();

    Locale currentLocale();

    Long currentOrgId();

    String clientIp();
}
