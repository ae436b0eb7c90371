/*
 * Computes, for a caller in one organization, which resource ids each action may touch. Callers
 * with the admin action in the default organization get every action on all resources, and admin
 * viewers get every read-only action; elsewhere an admin action is replaced by permissions
 * synthesized from everything the organization owns. Each ResourceSupplier bean then turns the
 * role permissions into resource permissions, either per organization or across the whole
 * sub-organization tree when multi-level mode is on, and the results are merged per action. The
 * supplier list is filled from the application context, so it must be set before
 * getResourcePermissions runs.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.iam.RoleOverview;
import com.veldevel.ocp.core.metadb.repo.iam.RoleOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.iam.UserOverview;
import com.veldevel.ocp.core.metadb.repo.iam.UserOverviewRepository;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.metadb.repo.organization.entity.ResourceEntity;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationRepository;
import com.veldevel.ocp.core.metadb.repo.organization.repository.OrganizationResourceRepository;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.model.RolePermission;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ResourceSupplierManager implements ApplicationContextAware {
    /**
     * The global admin and admin-viewer shortcuts apply only when the requested org equals this
     * id.
     */
    static final long DEFAULT_ORG = OcpConstant.DEFAULT_ORGANIZATION_ID;
    @Autowired
    private OrganizationResourceRepository resourceRepository;
    @Autowired
    private UserOverviewRepository userOverviewRepository;
    @Autowired
    private RoleOverviewRepository roleOverviewRepository;
    @Autowired
    private OrganizationRepository organizationRepository;
    @Autowired
    private ActionMetaHelper actionMetaHelper;
    /**
     * Multi-level organization handling needs this to equal "apsarastack", ignoring case, and the
     * flag below to be true.
     */
    @Value("${ocp.iam.auth:local}")
    private String ocpAuth;
    @Value("${apsara.enable.multi-level.organization:false}")
    private boolean enableMultiLevelOrganization;

    /**
     * Stays null until the context or the setter provides it; its order is the bean map's
     * iteration order.
     */
    private List<ResourceSupplier> resourceSupplierList;

    /**
     * Package-private way to supply the suppliers directly, replacing any list taken from the
     * context.
     */
    void setResourceSupplierList(List<ResourceSupplier> resourceSupplierList) {
        this.resourceSupplierList = resourceSupplierList;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        resourceSupplierList = new ArrayList<>(applicationContext.getBeansOfType(ResourceSupplier.class).values());
        log.info("Resource supplier list: {}", resourceSupplierList);
    }


    /**
     * Returns one permission per action, each with merged resource ids; the admin shortcuts return
     * unmerged lists built straight from action metadata.
     */
    public List<ResourcePermission> getResourcePermissions(long orgId, List<RolePermission> rolePermissions) {
        // Computed once and used twice: for the default-org shortcut and for the org-admin
        // replacement below.
        boolean containsAdminAction = SecurityUtils.containsAdminAction(rolePermissions);
        // Checked before the viewer case, so a caller holding both actions gets the full action
        // set.
        if (orgId == DEFAULT_ORG && containsAdminAction) {
            log.debug("Current user is admin role.");
            return getAdminResourcePermissions();
        }
        // Outside the default org an admin viewer action is not special and flows through the
        // suppliers with the caller's role permissions, unless an admin action is also present.
        if (orgId == DEFAULT_ORG && SecurityUtils.containsAdminViewerAction(rolePermissions)) {
            log.debug("Current user is admin viewer role.");
            return getAdminViewerResourcePermissions();
        }

        // Non admin
        List<RolePermission> parsedRolePermissions = rolePermissions;
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        // org admin
        if (containsAdminAction) {
            // The caller's own role permissions are discarded; the synthesized ones cover only the
            // resources of this orgId, and in multi-level mode they are reused unchanged for every
            // sub-organization.
            parsedRolePermissions = getOrgMngRolePermissions(orgId);
        }

        // Check if multi-level organization is enabled (only for apsarastack)
        boolean isMultiLevelOrgEnabled = "apsarastack".equalsIgnoreCase(ocpAuth) && enableMultiLevelOrganization;
        
        if (isMultiLevelOrgEnabled) {
            // The list starts with orgId itself, followed by its descendants depth-first.
            List<Long> orgIds = getOrgAndSubOrgIds(orgId);
            log.info("Multi-level organization enabled. Organization {} and its sub-organizations: {}", orgId, orgIds);
            // Every supplier runs once per organization id, and all outputs accumulate before
            // merging, so ids granted in sub-organizations are unioned under the same action.
            for (Long id : orgIds) {
                for (ResourceSupplier rs : resourceSupplierList) {
                    resourcePermissions.addAll(rs.getVisitableResources(id, parsedRolePermissions));
                }
            }
        } else {
            for (ResourceSupplier rs : resourceSupplierList) {
                resourcePermissions.addAll(rs.getVisitableResources(orgId, parsedRolePermissions));
            }
        }

        log.debug("Current user resourcePermission={}", JsonUtils.toJsonString(resourcePermissions));
        // Duplicates of one action from several suppliers or organizations collapse into a single
        // permission here.
        return mergeSameAction(resourcePermissions);
    }


    private List<ResourcePermission> getAdminResourcePermissions() {
        Map<String, ResourceType> allActionResourceType = actionMetaHelper.getAllActionResourceType();
        return buildAdminResourcePermissions(allActionResourceType);
    }

    private List<ResourcePermission> getAdminViewerResourcePermissions() {
        Map<String, ResourceType> allActionResourceType = actionMetaHelper.getAllReadonlyActionResourceType();
        return buildAdminResourcePermissions(allActionResourceType);
    }

    /**
     * Each action maps to one permission marked allResources that shares the static ALL_RESOURCE
     * list, so containsResource succeeds for any id.
     */
    private List<ResourcePermission> buildAdminResourcePermissions(Map<String, ResourceType> actionResourceMap) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (String action : actionResourceMap.keySet()) {
            resourcePermissions.add(ResourcePermission.builder().resourceType(actionResourceMap.get(action))
                    .action(action).resourceIds(ResourceArrayList.ALL_RESOURCE).allResources(true).build());
        }
        return resourcePermissions;
    }

    /**
     * Build org admin role permission by organization resources
     */
    private List<RolePermission> getOrgMngRolePermissions(long orgId) {
        // Get all org resources
        Map<ResourceType, List<ResourceEntity>> rtypeResourceMap = getOrgResources(orgId);
        // convert to RolePermission
        Map<ResourceType, List<String>> allGroupedActionGroup = actionMetaHelper.getAllGroupedActionGroup();
        List<RolePermission> rolePermissions = new ArrayList<>();
        // Iterates the types that have action groups; resource types found in the org but absent
        // from the action metadata produce no permissions.
        for (ResourceType type : allGroupedActionGroup.keySet()) {
            List<ResourceEntity> resources = rtypeResourceMap.get(type);
            List<String> actionGroups = allGroupedActionGroup.get(type);
            // A type with no resources is still granted, and buildRolePermissions turns it into
            // the "*" wildcard.
            if (resources == null) {
                log.debug("Org {} has no {} resources", orgId, type);
            }
            // Example: a type with groups g1 and g2 and resources 4 and 9 yields two permissions,
            // each listing "4" and "9".
            rolePermissions.addAll(buildRolePermissions(actionGroups, resources));
        }
        log.debug("Current user is org admin role, resourcePermission={}",
                JsonUtils.toJsonString(rolePermissions));
        return rolePermissions;
    }

    /**
     * Merge permission with same action
     *
     * @param resourcePermissions all permission
     * @return new permission
     */
    private List<ResourcePermission> mergeSameAction(List<ResourcePermission> resourcePermissions) {
        // Grouping uses a HashMap, so the result order is unrelated to the input order; a null
        // action makes groupingBy throw NullPointerException.
        Map<String, List<ResourcePermission>> groupedResourcePermissions =
                resourcePermissions.stream().collect(Collectors.groupingBy(ResourcePermission::getAction));
        List<ResourcePermission> result = new ArrayList<>();
        for (String action : groupedResourcePermissions.keySet()) {
            List<ResourcePermission> rps = groupedResourcePermissions.get(action);
            // The resource type comes from the first entry; if entries for one action disagree,
            // that first type wins.
            ResourcePermission rp0 = rps.get(0);
            // merge resource ids for same action
            ResourceArrayList resourceIds = mergeResourceIds(rps);
            // The rebuilt permission leaves allResources false; unrestricted access survives only
            // through the merged list's flag.
            ResourcePermission rp =
                    ResourcePermission.builder().action(action).resourceType(rp0.getResourceType())
                            .resourceIds(resourceIds).build();
            result.add(rp);
        }
        return result;
    }

    /**
     * Merge all resource with same action
     *
     * @param resourcePermissions resource permission list
     * @return merge permission
     */
    private ResourceArrayList mergeResourceIds(List<ResourcePermission> resourcePermissions) {
        // Null lists, such as the default for types not covered by getDefaultResourceArrayList,
        // are ignored rather than treated as empty.
        resourcePermissions = resourcePermissions.stream()
                .filter(rp -> rp.getResourceIds() != null)
                .collect(Collectors.toList());
        // Any unrestricted entry makes the whole action unrestricted: [1, 2] merged with an
        // all-resource list gives an all-resource list.
        if (resourcePermissions.stream().anyMatch(r -> r.getResourceIds().isAllResource())) {
            return new ResourceArrayList(true);
        } else {
            // Otherwise the union keeps first-seen order without repeats: [1, 2] and [2, 3] give
            // [1, 2, 3]; if every list was null the result is empty and grants nothing.
            return resourcePermissions.stream()
                    .flatMap(resourcePermission -> resourcePermission.getResourceIds().stream())
                    .distinct()
                    .collect(Collectors.toCollection(ResourceArrayList::new));
        }
    }

    /**
     * Get all resources of the organization, including its users, roles and the organization itself, grouped by
     * resource type
     */
    private Map<ResourceType, List<ResourceEntity>> getOrgResources(long orgId) {
        // Appends into the list returned by the repository, so that list must accept additions.
        List<ResourceEntity> allResources = resourceRepository.findResourceEntitiesByOrganizationId(orgId);
        allResources.addAll(getOrgDefaultResources(orgId));

        // Groups by resource type, keeping the order in which the resources were found.
        Map<ResourceType, List<ResourceEntity>> typeResourceMap = new HashMap<>();
        for (ResourceEntity resource : allResources) {
            typeResourceMap.computeIfAbsent(resource.getResourceType(), k -> new ArrayList<>()).add(resource);
        }
        return typeResourceMap;
    }

    /**
     * Lists the org's users and roles, plus the org itself, as resource entities that carry only
     * an id and a type.
     */
    private List<ResourceEntity> getOrgDefaultResources(long orgId) {
        List<ResourceEntity> defaultResources = new ArrayList<>();
        List<UserOverview> users = userOverviewRepository.findAllByOrganizationId(orgId);
        users.forEach(user -> {
            defaultResources.add(ResourceEntity.builder()
                    .resourceId(user.getId())
                    .resourceType(ResourceType.USER)
                    .build());
        });
        List<RoleOverview> roles = roleOverviewRepository.findAllByOrganizationId(orgId);
        roles.forEach(role -> {
            defaultResources.add(ResourceEntity.builder()
                    .resourceId(role.getId())
                    .resourceType(ResourceType.ROLE)
                    .build());
        });
        // Added unconditionally, so the ORGANIZATION type always has at least this entry.
        defaultResources.add(ResourceEntity.builder()
                .resourceId(orgId).resourceType(ResourceType.ORGANIZATION).build());
        return defaultResources;
    }

    /**
     * Copy action group for resource entity.
     */
    private List<RolePermission> buildRolePermissions(List<String> actionGroups, List<ResourceEntity> resources) {
        List<RolePermission> rolePermissions = new ArrayList<>();
        // One role permission per action group, all with the same resource list.
        for (String actionGroup : actionGroups) {
            RolePermission rolePermission = new RolePermission();
            rolePermission.setActionGroupKey(actionGroup);
            // Null or empty resources become a "*" wildcard, which convertToResourceList skips and
            // resourceContainsWildcard detects.
            if (CollectionUtils.isEmpty(resources)) {
                rolePermission.setResources(Collections.singletonList("*"));
            } else {
                // Ids are written as strings so convertToResourceList can parse them back with
                // Long.parseLong.
                rolePermission.setResources(resources.stream().map(ResourceEntity::getResourceId)
                        .map(String::valueOf).collect(Collectors.toList()));
            }
            rolePermissions.add(rolePermission);
        }
        return rolePermissions;
    }

    /**
     * Get organization and all its sub-organizations IDs recursively
     *
     * @param orgId organization ID
     * @return list of organization IDs (including orgId and all its sub-organizations)
     */
    private List<Long> getOrgAndSubOrgIds(long orgId) {
        List<Long> orgIds = new ArrayList<>();
        Set<Long> visited = new HashSet<>();
        collectOrgAndSubOrgIds(orgId, orgIds, visited);
        log.debug("Organization {} and its sub-organizations (all levels): {}", orgId, orgIds);
        return orgIds;
    }

    /**
     * Collect organization and its sub-organizations recursively
     *
     * @param orgId    organization ID
     * @param orgIds   collected organization IDs
     * @param visited  visited organization IDs (to avoid circular reference)
     */
    private void collectOrgAndSubOrgIds(long orgId, List<Long> orgIds, Set<Long> visited) {
        // A repeated id stops that branch, so each organization appears at most once in the
        // result.
        if (visited.contains(orgId)) {
            log.warn("Circular reference detected for organization id: {}", orgId);
            return;
        }
        // Added before the lookup, so an id with no row or no externalId is still included, though
        // its children are not searched.
        orgIds.add(orgId);
        visited.add(orgId);

        // Get current organization entity
        Optional<OrganizationEntity> currentOrg = organizationRepository.findById(orgId);
        if (!currentOrg.isPresent()) {
            log.warn("Organization with id {} not found", orgId);
            return;
        }

        // Get external ID of current organization
        String externalId = currentOrg.get().getExternalId();
        if (externalId == null) {
            log.warn("Organization with id {} has no externalId", orgId);
            return;
        }

        // Find all direct sub-organizations where parentExternalId matches
        List<OrganizationEntity> subOrgs = organizationRepository.findByParentExternalId(externalId);

        // Recursively collect sub-organizations
        for (OrganizationEntity subOrg : subOrgs) {
            // Example: org 1 has children 2 and 3, and 2 has child 4; the visit order gives [1, 2,
            // 4, 3], assuming the repository returns 2 before 3. Recursion depth grows with tree
            // depth.
            collectOrgAndSubOrgIds(subOrg.getId(), orgIds, visited);
        }
    }
}
