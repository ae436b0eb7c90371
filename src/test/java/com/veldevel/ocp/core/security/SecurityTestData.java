/*
 * Static helpers that store test fixtures through repositories taken from the Spring context, plus
 * a helper that sets the current login. Each call to cluster or tenant stores a new row, with
 * names derived from a random UUID. A user is found by name or created once with its own role, and
 * its organization is overwritten on every call. login wraps an AuthenticatedUser in an
 * authentication token and hands it to SecurityUtils.
 */
package com.veldevel.ocp.core.security;

import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionRepository;
import com.veldevel.ocp.core.metadb.repo.iam.RoleRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterRepository;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantRepository;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

/**
 * Stores the clusters, tenants, users and roles the security and tag tests run on.
 */
public final class SecurityTestData {

    private SecurityTestData() {
    }

    public static ObClusterEntity cluster(ApplicationContext ctx) {
        // The "sec-" prefix plus the first 8 characters of a random UUID keeps names distinct
        // across runs; obClusterId is fixed at 1 for every cluster.
        return ctx.getBean(ObClusterRepository.class).save(ObClusterEntity.builder()
                .name("sec-" + UUID.randomUUID().toString().substring(0, 8)).obClusterId(1L).build());
    }

    public static ObTenantEntity tenant(ApplicationContext ctx, ObClusterEntity cluster) {
        // The tenant name is "t-" followed by the cluster name, so each call stores a tenant in
        // the given cluster.
        return ctx.getBean(ObTenantRepository.class)
                .save(ObTenantEntity.builder().name("t-" + cluster.getName()).obCluster(cluster).build());
    }

    /**
     * The user with this name, made once with one role holding the expressions and the action
     * groups (over all resources), and set into the given organization.
     */
    public static UserEntity user(ApplicationContext ctx, String name, Long orgId, List<String> permissions,
            List<String> actionGroups) {
        UserRepository users = ctx.getBean(UserRepository.class);
        // The creation branch runs only when no user has this name. On later calls the permissions
        // and actionGroups arguments are ignored, and the user keeps the role from its first
        // creation.
        UserEntity user = users.findByUsername(name).orElseGet(() -> {
            RoleEntity role = new RoleEntity();
            role.setName(name + "-role");
            role.setPermissions(permissions);
            role = ctx.getBean(RoleRepository.class).save(role);
            // One role permission is stored for each action group, every one over all resources
            // ("*"); an empty list stores none.
            for (String group : actionGroups) {
                ctx.getBean(RolePermissionRepository.class).save(RolePermissionEntity.builder()
                        .roleId(role.getId()).actionGroupKey(group).resources(List.of("*")).build());
            }
            UserEntity entity = new UserEntity();
            entity.setUsername(name);
            entity.setEnabled(true);
            entity.setRoles(Set.of(role));
            return users.save(entity);
        });
        // The organization is set on every call, whether the user was found or new, so a later
        // call with another orgId, or null, moves the user.
        user.setOrganizationId(orgId);
        users.save(user);
        // The user is read back after saving, so callers get the stored state rather than the
        // object that was modified.
        return users.findByUsername(name).orElseThrow();
    }

    public static Authentication login(AuthenticatedUser user) {
        // The token carries no credentials, and its authorities come from the user.
        Authentication authentication = new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
        SecurityUtils.setAuthentication(authentication);
        return authentication;
    }
}
