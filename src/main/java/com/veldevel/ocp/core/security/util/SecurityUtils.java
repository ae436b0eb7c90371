package com.veldevel.ocp.core.security.util;

import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.authorization.ExpressionEvaluator;
import com.veldevel.ocp.core.security.model.AuthenticatedRole;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.model.OcpAuthenticatedUser;
import com.veldevel.ocp.core.security.model.RolePermission;
import com.veldevel.ocp.core.util.BeanUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Reads and sets the caller held in the Spring Security context of the current thread.
 */
public class SecurityUtils {

    private SecurityUtils() {
    }

    public static Optional<Authentication> getCurrentAuthentication() {
        return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication());
    }

    public static void setAuthentication(Authentication authentication) {
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    public static void clearAuthentication() {
        SecurityContextHolder.clearContext();
    }

    /**
     * The OCP user behind the principal, or null when the principal is no OCP user.
     */
    public static AuthenticatedUser getPrincipal(Authentication authentication) {
        if (authentication != null && authentication.getPrincipal() instanceof OcpAuthenticatedUser) {
            return ((OcpAuthenticatedUser) authentication.getPrincipal()).obtainAuthenticatedUser();
        }
        return null;
    }

    private static Optional<AuthenticatedUser> getCurrentUser() {
        return getCurrentAuthentication().map(SecurityUtils::getPrincipal);
    }

    public static Optional<String> getCurrentUsername() {
        return getCurrentUser().map(AuthenticatedUser::getUsername);
    }

    public static Optional<Long> getCurrentUserId() {
        return getCurrentUser().map(AuthenticatedUser::getId);
    }

    public static Long getCurrentOrganizationId() {
        return getCurrentUser().map(AuthenticatedUser::getOrganizationId).orElse(null);
    }

    /**
     * Whether the current caller's permission expressions imply the given one.
     */
    public static boolean hasPermission(String expression) {
        return getCurrentAuthentication()
                .map(authentication -> ExpressionEvaluator.getInstance().evaluate(authentication, expression))
                .orElse(false);
    }

    /**
     * The action-group grants of every role of the user.
     */
    public static List<RolePermission> getRolePermissions(AuthenticatedUser user) {
        if (user == null || user.getRoles() == null) {
            return Collections.emptyList();
        }
        return user.getRoles().stream().flatMap(role -> role.getRolePermissions().stream())
                .collect(Collectors.toList());
    }

    /**
     * Holding the ALL action group makes a user an admin: of the system in the default
     * organization, of its own organization elsewhere.
     */
    public static boolean containsAdminAction(List<RolePermission> rolePermissions) {
        return rolePermissions.stream()
                .anyMatch(rp -> OcpConstant.ADMIN_ACTION_GROUP_KEY.equals(rp.getActionGroupKey()));
    }

    /**
     * An admin viewer holds an action group that lists the ALL:READ action.
     */
    public static boolean containsAdminViewerAction(List<RolePermission> rolePermissions) {
        ActionMetaHelper actionMetaHelper = BeanUtils.getBean(ActionMetaHelper.class);
        return rolePermissions.stream().map(rp -> actionMetaHelper.getActions(rp.getActionGroupKey()))
                .anyMatch(actions -> actions != null && actions.contains(OcpConstant.ADMIN_VIEWER_ACTION));
    }

    public static boolean containsAdminAction() {
        return containsAdminAction(getRolePermissions(getCurrentUser().orElse(null)));
    }

    public static boolean containsAdminViewerAction() {
        return containsAdminViewerAction(getRolePermissions(getCurrentUser().orElse(null)));
    }
}
