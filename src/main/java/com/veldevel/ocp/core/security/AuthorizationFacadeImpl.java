/*
 * Resolves authorized identifiers by passing the current authentication, or null when none exists,
 * to the shared ExpressionEvaluator instance.
 */
package com.veldevel.ocp.core.security;

import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;
import com.veldevel.ocp.core.security.authorization.ExpressionEvaluator;
import com.veldevel.ocp.core.security.authorization.HierarchyExpression;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import org.springframework.stereotype.Component;

@Component
public class AuthorizationFacadeImpl implements AuthorizationFacade {
    /**
     * The identifiers the current caller's roles grant for the action; without a caller the set is
     * not limiting.
     */
    @Override
    public IdentifiersSet getAuthorizedIdentifiers(String resource, String action) {
        return ExpressionEvaluator.getInstance()
                .getAuthorizedIdentifiers(SecurityUtils.getCurrentAuthentication().orElse(null), resource, action);
    }

    /**
     * Builds a hierarchical resource key by joining parent, parent id and resource with the
     * hierarchy separator, e.g. parent, 7 and resource become parent SEP 7 SEP resource, then
     * delegates to the single-resource overload.
     */
    @Override
    public IdentifiersSet getAuthorizedIdentifiers(String parent, String parentId, String resource, String action) {
        return getAuthorizedIdentifiers(
                String.join(HierarchyExpression.SEPARATOR, parent, parentId, resource), action);
    }

}
