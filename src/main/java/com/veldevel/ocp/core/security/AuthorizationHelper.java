/*
 * Static helpers that narrow lists to the identifiers an IdentifiersSet allows and that build a
 * synthetic internal user. The internal user carries a single INTERNAL role whose permissions use
 * three fixed action group keys, and it skips organization authentication.
 */
package com.veldevel.ocp.core.security;

import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionEntity;
import com.veldevel.ocp.core.rpc.InternalRpcProperty;
import com.veldevel.ocp.core.security.model.AuthenticatedRole;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.util.BeanUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AuthorizationHelper {

    /**
     * Compares ids by their string form, so Long 12 matches the identifier "12".
     */
    public static List<Long> filterAuthorizedIds(IdentifiersSet authorizedIdentifiers, List<Long> allIds) {
        return filterAuthorized(authorizedIdentifiers, allIds, Object::toString);
    }

    /**
     * Keeps the items whose id is among the identifiers; a set that does not filter keeps all.
     */
    public static <T> List<T> filterAuthorized(IdentifiersSet identifiers, List<T> source,
            Function<T, String> idExtractor) {
        // Returns the same list object, not a copy, when nothing restricts it.
        if (identifiers == null || !identifiers.isFilter()) {
            return source;
        }
        // Builds a new list that keeps the source order.
        return source.stream().filter(item -> identifiers.getIdentifiers().contains(idExtractor.apply(item)))
                .collect(Collectors.toList());
    }

    public static AuthenticatedUser getInternalUser() {
        // Looks the property bean up through BeanUtils, so this works only once the application
        // context is available; the username comes from that property.
        InternalRpcProperty internalRpcProperty = BeanUtils.getBean(InternalRpcProperty.class);
        String username = internalRpcProperty.readUsername();
        AuthenticatedUser authenticatedUser = new AuthenticatedUser();
        authenticatedUser.setNeedChangePassword(false);
        authenticatedUser.setAccountExpired(false);
        authenticatedUser.setAccountLocked(false);
        authenticatedUser.setUsername(username);
        authenticatedUser.setRoles(AuthorizationHelper.getInternalRoles());
        // All account flags are cleared, and organization authentication is skipped for this user.
        authenticatedUser.setSkipOrganizationAuthentication(true);
        return authenticatedUser;
    }

    public static List<AuthenticatedRole> getInternalRoles() {
        RoleEntity entity = new RoleEntity();
        entity.setName("INTERNAL");
        entity.setType(RoleType.INTERNAL);
        // A new role entity is built on every call, with permission entries that carry only their
        // action group keys.
        entity.setRolePermissions(
                Arrays.asList(RolePermissionEntity.builder().actionGroupKey("INTERNAL").build(),
                        RolePermissionEntity.builder().actionGroupKey("TASK").build(),
                        RolePermissionEntity.builder().actionGroupKey("OBKMS").build()));
        return Collections.singletonList(new AuthenticatedRole(entity));
    }
}
