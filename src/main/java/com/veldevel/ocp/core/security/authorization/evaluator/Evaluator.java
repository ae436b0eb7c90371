package com.veldevel.ocp.core.security.authorization.evaluator;

import com.veldevel.ocp.core.security.authorization.Expression;
import com.veldevel.ocp.core.security.authorization.HierarchyExpression;

import java.util.Arrays;
import java.util.List;

/**
 * Decides whether a granted permission, given by its parts, covers a required permission.
 */
public interface Evaluator {

    boolean evaluate(String[] grantedParts, Expression requiredPermission);

    /**
     * Part by part: a granted '*' covers any value, otherwise the granted comma list must hold
     * every value of the required one. e.g. 'CLUSTER:1,2:READ' covers 'CLUSTER:2:READ'.
     */
    default boolean partsCover(String[] grantedParts, String[] requiredParts) {
        if (grantedParts.length != requiredParts.length) {
            return false;
        }
        for (int i = 0; i < grantedParts.length; i++) {
            List<String> granted = Arrays.asList(grantedParts[i].split(HierarchyExpression.IDENTIFIERS_SEPARATOR));
            if (granted.contains(HierarchyExpression.WILDCARD)) {
                continue;
            }
            if (!granted.containsAll(Arrays.asList(requiredParts[i].split(HierarchyExpression.IDENTIFIERS_SEPARATOR)))) {
                return false;
            }
        }
        return true;
    }
}
