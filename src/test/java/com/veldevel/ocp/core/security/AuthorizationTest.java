/*
 * Checks method security and permission evaluation for two users. One is an administrator with
 * "**" expressions and the admin action group. The other is a plain user in organization "sec-org"
 * who may read clusters, where that organization owns only one of two stored clusters. Setup
 * before each test stores the action groups, organization, clusters and users, reusing rows that
 * already exist because the class is not transactional. Tests log in by placing an Authentication
 * with SecurityUtils, and logout clears it after each test.
 */
package com.veldevel.ocp.core.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupEntity;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupRepository;
import com.veldevel.ocp.core.metadb.repo.iam.IdentifiersSet;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.organization.entity.ResourceEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationResourceRepository;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplierManager;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.authorization.Admin;
import com.veldevel.ocp.core.security.authorization.ExpressionEvaluator;
import com.veldevel.ocp.core.security.authorization.evaluator.ActionEvaluator;
import com.veldevel.ocp.core.security.integration.akless.AkLessCredentialService;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.authorization.AuthorizationProxyFactory;
import org.springframework.security.core.Authentication;

@SpringBootTest
class AuthorizationTest {

    /**
     * This key is used both to seed an action group granting CLUSTER:READ on clusters and as the
     * plain user's only action group.
     */
    private static final String VIEW_GROUP = "SEC_TEST_CLUSTER_VIEW";

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private AuthorizationProxyFactory proxyFactory;
    @Autowired
    private AuthenticationFacade authenticationFacade;
    @Autowired
    private AuthorizationFacade authorizationFacade;
    @Autowired
    private ResourceSupplierManager resourceSupplierManager;

    /**
     * These are filled by the setup before each test; ownCluster is registered to orgId, while
     * otherCluster is never added to it.
     */
    private AuthenticatedUser admin;
    private AuthenticatedUser plain;
    private long orgId;
    private Long ownCluster;
    private Long otherCluster;

    /** A bean whose methods carry the program's security annotations. */
    public static class Guarded {
        @Admin
        public String adminOnly() {
            return "ran";
        }

        /**
         * The check gets the action and the method's clusterId argument, which the expression
         * reaches by its parameter name.
         */
        @PreAuthorize("hasPermit('CLUSTER:READ', #clusterId)")
        public String readCluster(String clusterId) {
            return clusterId;
        }
    }

    @BeforeEach
    void storeUsersRolesAndResources() {
        ActionGroupRepository groups = ctx.getBean(ActionGroupRepository.class);
        // Both groups are seeded only when VIEW_GROUP is missing, so repeated runs against the
        // same database add no duplicate groups.
        if (groups.findAll().stream().noneMatch(g -> VIEW_GROUP.equals(g.getKey()))) {
            groups.save(group(OcpConstant.ADMIN_ACTION_GROUP_KEY, null, "*"));
            groups.save(group(VIEW_GROUP, ResourceType.CLUSTER, "CLUSTER:READ"));
        }
        ActionMetaHelper actionMetaHelper = ctx.getBean(ActionMetaHelper.class);
        // The action cache is rebuilt when it does not know VIEW_GROUP, for example when the cache
        // was loaded before the group was stored.
        if (actionMetaHelper.getActions(VIEW_GROUP) == null) {
            actionMetaHelper.initCache();
        }
        OrganizationRepository orgs = ctx.getBean(OrganizationRepository.class);
        // The organization is found by name or created, so every run shares one "sec-org".
        orgId = orgs.findOrganizationEntityByName("sec-org").orElseGet(() -> orgs.save(
                OrganizationEntity.builder().name("sec-org").externalId("sec-org").build())).getId();
        // Each run stores two new clusters, because each cluster name carries a random part.
        ownCluster = SecurityTestData.cluster(ctx).getId();
        otherCluster = SecurityTestData.cluster(ctx).getId();
        // Only ownCluster becomes a resource of the plain user's organization, and the allowed and
        // denied cluster checks below turn on this.
        ctx.getBean(OrganizationResourceRepository.class).save(ResourceEntity.builder().organizationId(orgId)
                .resourceType(ResourceType.CLUSTER).resourceId(ownCluster).build());
        // The admin has no organization; because SecurityTestData.user creates a user only once,
        // the permissions given here count only on the first run.
        admin = new AuthenticatedUser(SecurityTestData.user(ctx, "sec-admin", null, List.of("**"),
                List.of(OcpConstant.ADMIN_ACTION_GROUP_KEY)));
        plain = new AuthenticatedUser(SecurityTestData.user(ctx, "sec-plain", orgId, List.of("CLUSTER:*:READ"),
                List.of(VIEW_GROUP)));
    }

    @AfterEach
    void logout() {
        SecurityUtils.clearAuthentication();
    }

    @Test
    void methodSecurityAndEvaluatorsAnswerByTheCallersPermissions() {
        // Only the proxy enforces @Admin and @PreAuthorize; calling methods on a bare Guarded
        // would skip the checks.
        Guarded guarded = (Guarded) proxyFactory.proxy(new Guarded());
        Authentication adminAuth = SecurityTestData.login(admin);
        assertEquals("ran", guarded.adminOnly());
        // The admin's "**" expression is expected to cover any action on any cluster, here DELETE
        // on a cluster outside sec-org.
        assertTrue(ExpressionEvaluator.getInstance().evaluate(adminAuth, "CLUSTER:" + otherCluster + ":DELETE"));

        Authentication plainAuth = SecurityTestData.login(plain);
        assertThrows(AccessDeniedException.class, guarded::adminOnly);
        assertEquals(ownCluster.toString(), guarded.readCluster(ownCluster.toString()));
        // The plain user holds "CLUSTER:*:READ", yet reading otherCluster is denied, since that
        // cluster is not a resource of the user's organization.
        assertThrows(AccessDeniedException.class, () -> guarded.readCluster(otherCluster.toString()));
        ExpressionEvaluator expressions = ExpressionEvaluator.getInstance();
        assertTrue(expressions.evaluate(plainAuth, "CLUSTER:" + ownCluster + ":READ"));
        assertFalse(expressions.evaluate(plainAuth, "CLUSTER:" + otherCluster + ":READ"));
        // The expression grants READ only, so DELETE fails even on the user's own cluster.
        assertFalse(expressions.evaluate(plainAuth, "CLUSTER:" + ownCluster + ":DELETE"));
        // ActionEvaluator checks the action alone, without a resource id; VIEW_GROUP lists only
        // CLUSTER:READ.
        assertTrue(ActionEvaluator.getInstance().evaluate(plainAuth, "CLUSTER:READ"));
        assertFalse(ActionEvaluator.getInstance().evaluate(plainAuth, "CLUSTER:DELETE"));

        // The facade reports whoever is logged in, here the plain user with its id, name and
        // organization.
        assertEquals(plain.getId(), authenticationFacade.currentUserId());
        assertEquals("sec-plain", authenticationFacade.currentUserName());
        assertEquals(orgId, authenticationFacade.currentOrgId());
        // The internal user does not depend on the current login; it is expected to bypass
        // organization checks.
        AuthenticatedUser internal = AuthorizationHelper.getInternalUser();
        assertEquals("ocp_internal", internal.getUsername());
        assertTrue(internal.isSkipOrganizationAuthentication());
    }

    @Test
    void resourcePermissionsAndAuthorizedIdentifiersFollowOrganizationAndRoles() {
        // For the admin in the default organization, the CLUSTER:READ entry is expected to cover
        // all resources rather than a list of ids.
        assertTrue(permission(() -> resourceSupplierManager.getResourcePermissions(OcpConstant.DEFAULT_ORGANIZATION_ID,
                SecurityUtils.getRolePermissions(admin))).getResourceIds().isAllResource());
        SecurityTestData.login(plain);
        ResourcePermission own = permission(() -> resourceSupplierManager.getResourcePermissions(orgId,
                SecurityUtils.getRolePermissions(plain)));
        assertTrue(own.getResourceIds().contains(ownCluster));
        assertFalse(own.getResourceIds().contains(otherCluster));

        // getAuthorizedIdentifiers reads the current login (plain), and filtering keeps only
        // ownCluster from the two ids passed in.
        IdentifiersSet identifiers = authorizationFacade.getAuthorizedIdentifiers("CLUSTER", "READ");
        assertEquals(List.of(ownCluster),
                AuthorizationHelper.filterAuthorizedIds(identifiers, List.of(ownCluster, otherCluster)));
        // After switching the login to admin, both ids pass the filter, in their input order.
        SecurityTestData.login(admin);
        assertEquals(List.of(ownCluster, otherCluster), AuthorizationHelper.filterAuthorizedIds(
                authorizationFacade.getAuthorizedIdentifiers("CLUSTER", "READ"), List.of(ownCluster, otherCluster)));
    }

    @Test
    void akLessStaysOffWhenDisabled() {
        // Under the default test properties AkLess is expected to stay uninitialized.
        assertFalse(ctx.getBean(AkLessCredentialService.class).isInitialized());
    }

    /**
     * Takes the CLUSTER:READ entry; orElseThrow fails the test when no such entry exists.
     */
    private static ResourcePermission permission(Supplier<List<ResourcePermission>> permissions) {
        return permissions.get().stream().filter(p -> "CLUSTER:READ".equals(p.getAction())).findFirst().orElseThrow();
    }

    /**
     * Builds an action group with one action, marked neither internal nor read-only; a null
     * resource type is passed for the admin group.
     */
    private static ActionGroupEntity group(String key, ResourceType type, String action) {
        ActionGroupEntity group = new ActionGroupEntity();
        group.setKey(key);
        group.setResourceType(type);
        group.setInternal(false);
        group.setReadOnly(false);
        group.setActions(List.of(action));
        return group;
    }
}
