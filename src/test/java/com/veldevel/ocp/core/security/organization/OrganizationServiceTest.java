/*
 * Walks one organization through its life, logged in as sec-admin. It is created with an ORG_ADMIN
 * role, given a cluster, shares it with a second organization and takes the share back. A user is
 * added, and deletion is refused while that user is a member. Once the user is removed, and so
 * moved back to the default organization, deletion succeeds, the organization's roles are gone and
 * the cluster is listed under the default organization. Nothing is rolled back, so names are
 * random and the extra row made near the end is deleted by hand.
 */
package com.veldevel.ocp.core.security.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.exception.IllegalArgumentException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.iam.RoleEntity;
import com.veldevel.ocp.core.metadb.repo.iam.RoleRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.metadb.repo.iam.UserRepository;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.organization.entity.ResourceEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationResourceRepository;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;
import com.veldevel.ocp.core.security.SecurityTestData;
import com.veldevel.ocp.core.security.model.AuthenticatedUser;
import com.veldevel.ocp.core.security.organization.model.Organization;
import com.veldevel.ocp.core.security.organization.model.Resource;
import com.veldevel.ocp.core.security.organization.param.OrganizationParam;
import com.veldevel.ocp.core.security.organization.param.ResourceParam;
import com.veldevel.ocp.core.security.organization.param.ShareResourceParam;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class OrganizationServiceTest {

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private OrganizationRepository organizationRepository;
    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private OrganizationResourceRepository organizationResourceRepository;

    @AfterEach
    void logout() {
        SecurityUtils.clearAuthentication();
    }

    @Test
    void organizationHoldsResourcesAndUsersAndHandsThemBackOnDelete() {
        // sec-admin is created only if missing, so when AuthorizationTest made it first, the "ALL"
        // group passed here is ignored and the existing role stays.
        SecurityTestData.login(new AuthenticatedUser(
                SecurityTestData.user(ctx, "sec-admin", null, List.of("**"), List.of("ALL"))));
        Organization org = create();
        Organization other = create();
        // Creating an organization is expected to create exactly one role for it, named ORG_ADMIN.
        assertEquals(List.of("ORG_ADMIN"), roleRepository.findAllByOrganizationId(org.getId()).stream()
                .map(RoleEntity::getName).collect(Collectors.toList()));

        ObClusterEntity cluster = SecurityTestData.cluster(ctx);
        ResourceParam param = ResourceParam.builder().resourceType(ResourceType.CLUSTER)
                .resourceId(cluster.getId()).build();
        organizationService.addResource(org.getId(), param);
        // Sharing takes the target organization ids and the resources to share, and afterwards
        // both organizations hold the cluster.
        organizationService.shareResources(org.getId(), new ShareResourceParam(List.of(other.getId()), List.of(param)));
        assertEquals(Set.of(org.getId(), other.getId()), orgIds(cluster));
        // Removing the share from the other organization leaves the cluster with its first
        // organization only.
        organizationService.removeResource(other.getId(), "CLUSTER", cluster.getId());
        assertEquals(Set.of(org.getId()), orgIds(cluster));

        UserEntity member = SecurityTestData.user(ctx, "sec-member", null, List.of(), List.of());
        // listUsers returns user ids, so the list holds just the member's id.
        organizationService.addUser(org.getId(), member.getId());
        assertEquals(List.of(member.getId()), organizationService.listUsers(org.getId()));
        // This IllegalArgumentException is the program's own exception type, which carries an
        // error code; deletion is refused while the organization has a member.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> organizationService.deleteOrganization(org.getId()));
        assertEquals(ErrorCodes.ORGANIZATION_CANNOT_DELETE, refused.getErrorCode());
        // Removing the user sets their organization to the default one, as the next check
        // confirms.
        organizationService.removeUser(org.getId(), member.getId());
        assertEquals(OcpConstant.DEFAULT_ORGANIZATION_ID, userRepository.findById(member.getId()).get().getOrganizationId());

        // A default-organization resource of another type and the same id does not stop the move.
        ResourceEntity sameIdHost = organizationResourceRepository.save(ResourceEntity.builder()
                .organizationId(OcpConstant.DEFAULT_ORGANIZATION_ID).resourceType(ResourceType.HOST)
                .resourceId(cluster.getId()).build());
        // Deleting the organization removes its row and its roles, and its cluster is expected to
        // be listed under the default organization afterwards.
        organizationService.deleteOrganization(org.getId());
        assertFalse(organizationRepository.existsById(org.getId()));
        assertTrue(roleRepository.findAllByOrganizationId(org.getId()).isEmpty());
        assertTrue(organizationService.listResourcesByType(OcpConstant.DEFAULT_ORGANIZATION_ID, "CLUSTER").stream()
                .map(Resource::getId).anyMatch(cluster.getId()::equals));
        // The HOST row was stored outside any rolled-back transaction, so the test deletes it
        // itself.
        organizationResourceRepository.delete(sameIdHost);
    }

    private Organization create() {
        // Creates one organization with a random "sec-" name and returns the single result.
        return organizationService.createOrganizations(List.of(OrganizationParam.builder()
                .name("sec-" + UUID.randomUUID().toString().substring(0, 8)).build())).get(0);
    }

    /**
     * Collects the ids of every organization that holds the cluster as a CLUSTER resource.
     */
    private Set<Long> orgIds(ObClusterEntity cluster) {
        return organizationService.findResourceOrganizations(cluster.getId(), "CLUSTER").stream()
                .map(Organization::getId).collect(Collectors.toSet());
    }
}
