/*
 * Produces ACL permissions for role grants on cluster action groups. Cluster ids are resolved per
 * grant from the organization's cluster resources (all of them on a wildcard) and shared across
 * the group's actions. Actions typed CLUSTER use those ids, and HOST actions use the hosts of OB
 * servers in those clusters. TENANT actions use either the tenants of those clusters or, when
 * multi-level organizations are enabled, the tenants assigned to the organization directly. Any
 * other type gets the supplier's default list.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.impl;

import com.google.common.collect.Sets;
import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplier;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ResourceCache;
import com.veldevel.ocp.core.security.model.RolePermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ClusterResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;
    @Autowired
    private ResourceCache resourceCache;
    /**
     * Auth mode; together with the flag below, it selects how tenant ids are derived.
     */
    @Value("${ocp.iam.auth:local}")
    private String ocpAuth;
    @Value("${apsara.enable.multi-level.organization:false}")
    private boolean enableMultiLevelOrganization;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId,
            List<RolePermission> rolePermissions) {
        // Only grants whose action group is typed CLUSTER are processed; unknown group keys
        // compare as null and are dropped.
        List<RolePermission> clusterRoleGroups = rolePermissions.stream()
                .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(
                        rolePermission.getActionGroupKey()) == ResourceType.CLUSTER)
                .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, clusterRoleGroups);
    }

    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId,
            List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            // Resolved once per grant and reused for every action of its group.
            ResourceArrayList resourceIds = getClusterIds(orgId, rp.getResources());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder =
                        ResourcePermission.builder().action(action).resourceType(rt);
                switch (rt) {
                    case CLUSTER:
                        builder.resourceIds(resourceIds);
                        break;
                    case TENANT:
                        builder.resourceIds(getTenantIds(orgId, resourceIds));
                        break;
                    case HOST:
                        builder.resourceIds(getHostIds(resourceIds));
                        break;
                    default:
                        builder.resourceIds(getDefaultResourceArrayList(rt));
                        break;
                }
                resourcePermissions.add(builder.build());
            }
        }
        return resourcePermissions;
    }

    private ResourceArrayList getClusterIds(long orgId, List<String> resourceIds) {
        Set<Long> allResourceIds = Sets.newHashSet(resourceCache.getAllOrgResources(orgId, ResourceType.CLUSTER));
        if (resourceContainsWildcard(resourceIds)) {
            return new ResourceArrayList(allResourceIds);
        } else {
            return convertToResourceList(allResourceIds, resourceIds);
        }
    }

    private ResourceArrayList getTenantIds(long orgId, List<Long> clusterIds) {
        // Both conditions are required: the auth setting must match case-insensitively and the
        // flag must be true. With the defaults ('local' and false), the cluster-based path is
        // taken.
        boolean isMultiLevelOrgEnabled = "apsarastack".equalsIgnoreCase(ocpAuth)
                && enableMultiLevelOrganization;
        if (isMultiLevelOrgEnabled) {
            // Ignores the resolved clusters and returns the tenants granted to the organization
            // itself.
            return new ResourceArrayList(resourceCache.getAllOrgResources(orgId, ResourceType.TENANT));
        } else {
            // Returns every tenant whose cluster is in the list, e.g. cluster [10] holding tenants
            // 1 and 2 gives [1, 2].
            return new ResourceArrayList(resourceCache.getTenantIds(clusterIds));
        }
    }

    /**
     * Returns the hosts of OB servers in these clusters, repeated once per server on the same
     * host.
     */
    private ResourceArrayList getHostIds(List<Long> clusterIds) {
        return new ResourceArrayList(resourceCache.getObServerHostIds(clusterIds));
    }
}
