package com.veldevel.ocp.core.security.authorization.evaluator;

import com.veldevel.ocp.core.security.authorization.Expression;

/**
 * For a 'resource:ids:actions' grant; it covers only three-part permissions.
 */
public class ThreePartsEvaluator implements Evaluator {

    @Override
    public boolean evaluate(String[] grantedParts, Expression requiredPermission) {
        return partsCover(grantedParts, requiredPermission.getParts());
    }
}
