/*
 * Decides whether the caller in an Authentication may perform an action, optionally on one
 * resource. The '--' action passes before any user lookup. Otherwise the user's action-group
 * grants and organization settle the three admin actions directly. Any other action must pass
 * ActionEvaluator, and with an identifier the resource must also appear in the permissions that
 * ResourceSupplierManager computes for the organization.
 */
package com.veldevel.ocp.core.security.authorization.evaluator;

import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplierManager;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.model.RolePermission;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.List;

import org.springframework.security.core.Authentication;

/**
 * Answers hasPermit: '--' permits all, '**', 'ALL:READ' and 'ALL:READ_OR_ORG_ADMIN' ask for an
 * admin, admin viewer or org admin, and any other action must be in one of the caller's action
 * groups; with an identifier, that resource must also be among those the caller may use for the
 * action.
 */
public class ActionResourceEvaluator {

    private final ResourceSupplierManager resourceSupplierManager;

    public ActionResourceEvaluator(ResourceSupplierManager resourceSupplierManager) {
        this.resourceSupplierManager = resourceSupplierManager;
    }

    public boolean evaluate(Authentication authentication, String action, String identifier) {
        if (OcpConstant.DOUBLE_HYPHEN_SYMBOL.equals(action)) {
            return true;
        }
        AuthenticatedUser user = SecurityUtils.getPrincipal(authentication);
        if (user == null) {
            return false;
        }
        List<RolePermission> rolePermissions = SecurityUtils.getRolePermissions(user);
        // A user without an organization id is treated as belonging to the default organization,
        // so the admin checks below apply to it as system-wide checks.
        long orgId = user.getOrganizationId() == null ? OcpConstant.DEFAULT_ORGANIZATION_ID : user.getOrganizationId();
        boolean inDefaultOrg = orgId == OcpConstant.DEFAULT_ORGANIZATION_ID;
        boolean admin = SecurityUtils.containsAdminAction(rolePermissions);
        switch (action) {
            case OcpConstant.DOUBLE_WILDCARD_SYMBOL:
                return admin && inDefaultOrg;
            case OcpConstant.ADMIN_VIEWER_ACTION:
                return inDefaultOrg && (admin || SecurityUtils.containsAdminViewerAction(rolePermissions));
            case OcpConstant.ADMIN_VIEWER_OR_ORG_ADMIN_ACTION:
                // && binds tighter than ||, so an admin of any organization passes, while an admin
                // viewer passes only in the default organization.
                return admin || inDefaultOrg && SecurityUtils.containsAdminViewerAction(rolePermissions);
            default:
                break;
        }
        if (!ActionEvaluator.getInstance().evaluate(authentication, action)) {
            return false;
        }
        if (identifier == null) {
            return true;
        }
        // The identifier must be a decimal number: '12' gives 12, and anything non-numeric makes
        // Long.valueOf throw NumberFormatException.
        Long resourceId = Long.valueOf(identifier);
        // The resource counts only under a grant for exactly this action whose resource id set
        // contains it. A grant with null resource ids matches nothing.
        return resourceSupplierManager.getResourcePermissions(orgId, rolePermissions).stream()
                .anyMatch(rp -> action.equals(rp.getAction()) && rp.getResourceIds() != null
                        && rp.getResourceIds().containsResource(resourceId));
    }
}
