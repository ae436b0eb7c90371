/*
 * Expands tenant action groups into tenant, cluster and host permissions for one organization.
 * Each kept role permission resolves its tenant IDs first. Its clusters are the ones holding those
 * tenants, and HOST actions get the OB server hosts of those clusters, so each level is derived
 * from the one above. Tenant resolution follows one of two paths, chosen by the auth setting and
 * the multi-level flag. A role permission's parent resource ID, when present, is treated as a
 * cluster ID and narrows tenants to that cluster.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.impl;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplier;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ResourceCache;
import com.veldevel.ocp.core.security.model.RolePermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class TenantResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;

    @Autowired
    private ResourceCache resourceCache;
    /**
     * Defaults to local, which never equals the value getTenantIds checks, so by default the
     * single-organization path is used.
     */
    @Value("${ocp.iam.auth:local}")
    private String ocpAuth;

    /**
     * Has an effect only when the auth setting also matches in getTenantIds. Set alone, it changes
     * nothing.
     */
    @Value("${apsara.enable.multi-level.organization:false}")
    private boolean enableMultiLevelOrganization;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions) {
        // Only groups whose type is TENANT pass. Cluster or host actions reach this supplier only
        // as members of such a group.
        List<RolePermission> filteredRolePermissions = rolePermissions.stream()
            .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(rolePermission.getActionGroupKey())
                    == ResourceType.TENANT)
            .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, filteredRolePermissions);
    }

    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId, List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            Long parentResourceId = rp.getParentResourceId();
            ResourceArrayList tenantIds = getTenantIds(orgId, parentResourceId, rp.getResources());
            // Skipping the lookup when no tenants resolved saves a cache call, and leaves cluster
            // and host actions with an empty list. CollectionUtils.isEmpty also treats null as
            // empty.
            ResourceArrayList clusterIds = CollectionUtils.isEmpty(tenantIds) ? new ResourceArrayList()
                    : getClusterId(tenantIds);
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder = ResourcePermission.builder()
                    .action(action).resourceType(rt);
                // Actions of any other resource type in a tenant group fall to the default list
                // for that type.
                switch (rt) {
                    case TENANT:
                        builder.resourceIds(tenantIds);
                        break;
                    case CLUSTER:
                        builder.resourceIds(clusterIds);
                        break;
                    case HOST:
                        builder.resourceIds(getHostIds(clusterIds));
                        break;
                    default:
                        builder.resourceIds(getDefaultResourceArrayList(rt));
                }
                resourcePermissions.add(builder.build());
            }
        }
        return resourcePermissions;
    }

    private ResourceArrayList getTenantIds(long orgId, Long parentId, List<String> resources) {
        // The comparison ignores case, and both conditions must hold. Either one alone selects the
        // single-organization path.
        boolean isMultiLevelOrgEnabled = "apsarastack".equalsIgnoreCase(ocpAuth) && enableMultiLevelOrganization;
        if (isMultiLevelOrgEnabled) {
            return getTenantIdsForMultiLevelOrg(orgId, parentId, resources);
        } else {
            return getTenantIdsForSingleOrg(orgId, parentId, resources);
        }
    }

    private ResourceArrayList getTenantIdsForSingleOrg(long orgId, Long parentId, List<String> resources) {
        // 能看到集群从而租户的集群列表
        List<Long> allClusterIds = resourceCache.getAllOrgResources(orgId, ResourceType.CLUSTER);
        // 如果 parentId 不为空并且 resources 包含所有。
        if (parentId != null && resourceContainsWildcard(resources)) {
            // 判断 parentId 是否在可观测的集群列表中
            if (allClusterIds.contains(parentId)) {
                // The parent cluster must be visible to the organization. Its tenants are then all
                // granted, whether or not each one is assigned to the organization.
                return new ResourceArrayList(resourceCache.getTenantIds(Collections.singletonList(parentId)));
            } else {
                return new ResourceArrayList(false);
            }
        } else {
            // 从集群获取对应的可观测到的租户
            Set<Long> allTenantIds = new HashSet<>(resourceCache.getTenantIds(allClusterIds));
            allTenantIds.addAll(resourceCache.getAllOrgResources(orgId, ResourceType.TENANT));
            // A parent ID with explicit resources also arrives here, and in that case the parent
            // does not narrow the explicit list.
            if (parentId == null && resourceContainsWildcard(resources)) {
                return new ResourceArrayList(allTenantIds);
            } else {
                return convertToResourceList(allTenantIds, resources);
            }
        }
    }

    /**
     * In multi-level mode only tenants assigned directly to the organization count, and the
     * organization's cluster list is never read.
     */
    private ResourceArrayList getTenantIdsForMultiLevelOrg(long orgId, Long parentId, List<String> resources) {
        Set<Long> allTenantIds = new HashSet<>();
        allTenantIds.addAll(resourceCache.getAllOrgResources(orgId, ResourceType.TENANT));

        // parentId 不为空时，只取该集群下且属于本组织的租户
        if (parentId != null) {
            // The set is copied because getClusterIdsByTenantIds takes a list. With no tenants the
            // parent cannot match, so the method returns early.
            List<Long> tenantIdsList = new ArrayList<>(allTenantIds);
            if (tenantIdsList.isEmpty()) {
                return new ResourceArrayList(false);
            }
            List<Long> tenantClusterIds = resourceCache.getClusterIdsByTenantIds(tenantIdsList);
            // The parent cluster qualifies only if it hosts at least one of the organization's
            // tenants.
            if (tenantClusterIds.contains(parentId)) {
                List<Long> clusterTenants = resourceCache.getTenantIds(Collections.singletonList(parentId));
                Set<Long> clusterTenantIds = new HashSet<>(clusterTenants);
                // The intersection keeps only the organization's own tenants. Cluster 5 holding
                // {10, 11, 12} against organization tenants {11, 12, 20} leaves {11, 12}.
                clusterTenantIds.retainAll(allTenantIds);
                if (resourceContainsWildcard(resources)) {
                    return new ResourceArrayList(clusterTenantIds);
                } else {
                    return convertToResourceList(new ArrayList<>(clusterTenantIds), resources);
                }
            } else {
                return new ResourceArrayList(false);
            }
        } else {
            if (resourceContainsWildcard(resources)) {
                return new ResourceArrayList(allTenantIds);
            } else {
                return convertToResourceList(allTenantIds, resources);
            }
        }
    }

    /**
     * The tenant ResourceArrayList is passed straight through as the ID list for the cluster
     * lookup.
     */
    private ResourceArrayList getClusterId(ResourceArrayList tenantIds) {
        return new ResourceArrayList(resourceCache.getClusterIdsByTenantIds(tenantIds));
    }

    /**
     * Hosts are looked up through the OB server mapping of the derived clusters, not through the
     * tenants directly.
     */
    private ResourceArrayList getHostIds(List<Long> clusterIds) {
        return new ResourceArrayList(resourceCache.getObServerHostIds(clusterIds));
    }

}
