/*
 * Root object that method-security expressions are evaluated against, adding hasPermit on top of
 * Spring's standard SecurityExpressionRoot functions. Both hasPermit forms hand the current
 * Authentication, the action string and an optional identifier to an ActionResourceEvaluator built
 * from the ResourceSupplierManager given to the constructor. The filter and return objects are
 * holders that Spring fills before evaluating filter and post-invocation expressions.
 */
package com.veldevel.ocp.core.security.authorization;

import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplierManager;
import com.veldevel.ocp.core.security.authorization.evaluator.ActionResourceEvaluator;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.core.Authentication;

/** redefine {@link MethodSecurityExpressionRoot}. **/
@Slf4j
public class MethodSecurityExpressionRoot extends SecurityExpressionRoot
        implements MethodSecurityExpressionOperations {

    private static ActionResourceEvaluator actionResourceEvaluator;
    /**
     * The current collection element, which Spring sets while applying filter expressions.
     */
    private Object filterObject;
    /**
     * The method result, which Spring sets before evaluating post-invocation expressions.
     */
    private Object returnObject;

    public MethodSecurityExpressionRoot(Authentication authentication,
           ResourceSupplierManager resourceSupplierManager) {
        super(authentication);
        actionResourceEvaluator = new ActionResourceEvaluator(resourceSupplierManager);
    }

    /**
     * Form used by the annotations in this package, e.g. hasPermit('**'); the identifier is passed
     * as null.
     */
    public boolean hasPermit(final String action) {
        log.debug("Check permission of action:{}", action);
        return actionResourceEvaluator.evaluate(getAuthentication(), action, null);
    }

    /**
     * hasPermit judgment with a resource identifier.
     * @param action permit expression
     * @param identifier identifiers
     * @return if judgment success
     */
    public boolean hasPermit(final String action, String identifier) {
        log.debug("Check permission of action:{}", action);
        return actionResourceEvaluator.evaluate(getAuthentication(), action, identifier);
    }

    @Override
    public void setFilterObject(final Object filterObject) {
        this.filterObject = filterObject;
    }

    @Override
    public Object getFilterObject() {
        return this.filterObject;
    }

    /**
     * Sets the "returnObject" property for use in expressions.
     */
    public void setReturnObject(final Object returnObject) {
        this.returnObject = returnObject;
    }

    @Override
    public Object getReturnObject() {
        return this.returnObject;
    }

    /**
     * Returns this expression root as the "this" property for use in expressions.
     */
    @Override
    public Object getThis() {
        return this;
    }

}
