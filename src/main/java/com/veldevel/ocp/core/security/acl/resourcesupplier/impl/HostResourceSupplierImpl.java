/*
 * Turns a member's role permissions into per-action host permissions for one organization.
 * getVisitableResources keeps only the role permissions whose action group has the HOST type.
 * getResourcePermissionsFromRole then expands each kept group into one ResourcePermission per
 * action, and picks its resource IDs from that action's own resource type. HOST actions take their
 * IDs from getHostIds, which works from the organization's cached host IDs. Every other type gets
 * the default list for its type.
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
public class HostResourceSupplierImpl implements ResourceSupplier {
    @Autowired
    private ActionMetaHelper actionMetaHelper;

    @Autowired
    private ResourceCache resourceCache;

    /**
     * The filter runs first, so role permissions of any other type are never expanded here. An
     * empty input, or one with no HOST group, gives an empty list.
     */
    @Override
    public List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions) {
        List<RolePermission> filteredRoleGroups = rolePermissions.stream()
            .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(rolePermission.getActionGroupKey())
                    == ResourceType.HOST)
            .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, filteredRoleGroups);
    }

    /**
     * Output order follows input order: role permissions as listed, then actions in the order
     * getActions returns them. One role permission with three actions adds three entries, and
     * entries from different role permissions are not merged.
     */
    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId, List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder = ResourcePermission.builder()
                    .action(action).resourceType(rt);
                // An action inside a HOST group can carry another resource type. Such an action
                // takes the default branch and does not receive host IDs.
                switch (rt) {
                    case HOST:
                        builder.resourceIds(getHostIds(orgId, rp.getResources()));
                        break;
                    default:
                        builder.resourceIds(getDefaultResourceArrayList(rt));
                }
                resourcePermissions.add(builder.build());
            }
        }
        return resourcePermissions;
    }

    /**
     * The organization's host IDs are copied into a set, so repeated cache entries collapse. With
     * the wildcard the whole set is granted. Otherwise the set and the granted strings are passed
     * to convertToResourceList.
     */
    private ResourceArrayList getHostIds(long orgId, List<String> resources) {
        Set<Long> allResourceIds = Sets.newHashSet(resourceCache.getAllOrgResources(orgId, ResourceType.HOST));
        if (resourceContainsWildcard(resources)) {
            return new ResourceArrayList(allResourceIds);
        } else {
            return convertToResourceList(allResourceIds, resources);
        }
    }

}
