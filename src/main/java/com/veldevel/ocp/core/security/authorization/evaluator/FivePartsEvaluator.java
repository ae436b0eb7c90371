package com.veldevel.ocp.core.security.authorization.evaluator;

import com.veldevel.ocp.core.security.authorization.Expression;

/**
 * For a 'parent:parentId:resource:ids:actions' grant; it covers only five-part permissions.
 */
public class FivePartsEvaluator implements Evaluator {

    @Override
    public boolean evaluate(String[] grantedParts, Expression requiredPermission) {
        return partsCover(grantedParts, requiredPermission.getParts());
    }
}
