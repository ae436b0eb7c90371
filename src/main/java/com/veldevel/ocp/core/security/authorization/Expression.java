/*
 * Parsed permission string: its text, parts and identifiers, whether it implies a required
 * permission, which identifiers it grants, and permit-all.
 */
package com.veldevel.ocp.core.security.authorization;

import java.util.Set;

public interface Expression {

    String getExpression();

    Set<String> getIdentifiers();

    String[] getParts();

    boolean implies(Expression requiredPermission);

    Set<String> getAuthorizedIdentifiers(String requiredPath, String requiredAction);

    boolean permitAll();
}
