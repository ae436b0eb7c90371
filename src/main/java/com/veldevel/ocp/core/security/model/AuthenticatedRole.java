/*
 * Serializable snapshot of a role entity, kept with the authenticated user. The constructor copies
 * id, name and type, and converts each entity permission into a Permission and each
 * role-permission into a RolePermission. fromEntityWithoutUsers reuses that constructor.
 */
package com.veldevel.ocp.core.security.model;

import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A role of the authenticated user: its permission expressions and its action-group grants.
 */
@Data
@NoArgsConstructor
public class AuthenticatedRole implements Serializable {

    private static final long serialVersionUID = 6114627165839455193L;
    private Long id;
    private String name;
    private RoleType type;
    private List<Permission> permissions;
    private List<RolePermission> rolePermissions;

    public AuthenticatedRole(RoleEntity entity) {
        this.id = entity.getId();
        this.name = entity.getName();
        this.type = entity.getType();
        // A null list on the entity becomes an empty list, so SecurityUtils.getRolePermissions can
        // stream every role's grants without a null check. The converted lists are built anew
        // rather than shared with the entity.
        this.permissions = entity.getPermissions() == null ? Collections.emptyList()
                : entity.getPermissions().stream().map(Permission::new).collect(Collectors.toList());
        this.rolePermissions = entity.getRolePermissions() == null ? Collections.emptyList()
                : entity.getRolePermissions().stream().map(RolePermission::new).collect(Collectors.toList());
    }

    /**
     * The role is copied without the users that hold it.
     */
    public static AuthenticatedRole fromEntityWithoutUsers(RoleEntity entity) {
        return new AuthenticatedRole(entity);
    }
}
