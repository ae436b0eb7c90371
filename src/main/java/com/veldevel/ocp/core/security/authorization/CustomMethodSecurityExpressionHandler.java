/*
 * Spring method-security expression handler that makes MethodSecurityExpressionRoot the root
 * object of @PreAuthorize-style expressions, so hasPermit can be called from them. It carries an
 * optional ResourceSupplierManager into every root it builds. It also copies the handler's
 * permission evaluator, trust resolver and role hierarchy onto each root.
 */
package com.veldevel.ocp.core.security.authorization;

import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplierManager;

import java.util.function.Supplier;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.expression.EvaluationContext;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.authentication.AuthenticationTrustResolver;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.core.Authentication;

/** implement a custom {@link MethodSecurityExpressionHandler} **/
public class CustomMethodSecurityExpressionHandler extends DefaultMethodSecurityExpressionHandler {

    private final AuthenticationTrustResolver trustResolver = new AuthenticationTrustResolverImpl();
    /**
     * Stays null when the no-argument constructor is used, and is then handed to each root as
     * null.
     */
    private ResourceSupplierManager resourceSupplierManager;

    public CustomMethodSecurityExpressionHandler() {
        super();
    }

    public CustomMethodSecurityExpressionHandler(ResourceSupplierManager resourceSupplierManager) {
        super();
        this.resourceSupplierManager = resourceSupplierManager;
    }

    @Override
    public EvaluationContext createEvaluationContext(Supplier<Authentication> authentication, MethodInvocation mi) {
        // Resolves the supplier at once and delegates to the Authentication overload, which in the
        // default handler builds the root through createSecurityExpressionRoot below.
        return createEvaluationContext(authentication.get(), mi);
    }

    @Override
    protected MethodSecurityExpressionOperations createSecurityExpressionRoot(final Authentication authentication,
            final MethodInvocation invocation) {
        // A new root is built for each invocation. Copying the evaluator, trust resolver and role
        // hierarchy keeps hasPermission, isAnonymous and hasRole working alongside hasPermit.
        final MethodSecurityExpressionRoot root = new MethodSecurityExpressionRoot(authentication,
                this.resourceSupplierManager);
        root.setPermissionEvaluator(getPermissionEvaluator());
        root.setTrustResolver(this.trustResolver);
        root.setRoleHierarchy(getRoleHierarchy());
        return root;
    }

}
