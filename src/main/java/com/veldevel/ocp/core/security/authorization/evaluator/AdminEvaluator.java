package com.veldevel.ocp.core.security.authorization.evaluator;

import com.veldevel.ocp.core.security.authorization.Expression;
import com.veldevel.ocp.core.security.authorization.HierarchyExpression;

import org.springframework.util.AntPathMatcher;

/**
 * For a single-part grant: '**' covers every permission, any other grant is an ant pattern over
 * the ':' separated required permission.
 */
public class AdminEvaluator implements Evaluator {

    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher(HierarchyExpression.SEPARATOR);

    @Override
    public boolean evaluate(String[] grantedParts, Expression requiredPermission) {
        return PATH_MATCHER.match(grantedParts[0], requiredPermission.getExpression());
    }
}
