/*
 * Builds permissions for role grants on arbitration action groups. For each grant, the arbitration
 * service ids are resolved once against the organization's arbitration resources, using all of
 * them when the grant holds a wildcard. The same ids are then reused for every action of the
 * group. Each action's own resource type decides its ids: the service ids themselves, the hosts
 * those services run on, or the supplier's default list for any other type.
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
import org.springframework.stereotype.Component;

@Component
public class ArbitrationResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;
    @Autowired
    private ResourceCache resourceCache;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId,
            List<RolePermission> rolePermissions) {
        // Keeps only grants whose action group is typed ARBITRATION; grants with unknown keys fail
        // the comparison and drop out.
        List<RolePermission> arbitrationRoleGroups = rolePermissions.stream()
                .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(
                        rolePermission.getActionGroupKey()) == ResourceType.ARBITRATION)
                .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, arbitrationRoleGroups);
    }

    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId,
            List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            // Computed outside the action loop because it depends only on the grant, not on the
            // action.
            ResourceArrayList resourceIds = getArbitrationServiceIds(orgId, rp.getResources());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder =
                        ResourcePermission.builder().action(action).resourceType(rt);
                switch (rt) {
                    case ARBITRATION:
                        builder.resourceIds(resourceIds);
                        break;
                    // Host-typed actions are checked against the hosts of the resolved services,
                    // e.g. services [3] on host 12 yield [12].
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

    private ResourceArrayList getArbitrationServiceIds(long orgId, List<String> resourceIds) {
        // The org's arbitration ids are fetched through the request cache, so several grants in
        // one request share one service query.
        Set<Long> allResourceIds = Sets.newHashSet(
                resourceCache.getAllOrgResources(orgId, ResourceType.ARBITRATION));
        if (resourceContainsWildcard(resourceIds)) {
            return new ResourceArrayList(allResourceIds);
        } else {
            // Explicit grant ids go to the shared conversion together with the org's ids.
            return convertToResourceList(allResourceIds, resourceIds);
        }
    }

    private ResourceArrayList getHostIds(List<Long> arbitrationServiceIds) {
        return new ResourceArrayList(resourceCache.getArbitrationServiceHostIds(arbitrationServiceIds));
    }
}
