/*
 * Builds permissions for role grants whose action group belongs to one of the administrative
 * resource types, such as users, roles, organizations and audit. Each action of a matching group
 * gets one of two permissions, with the action's own resource type. A grant containing the
 * wildcard gives an all-resource permission; otherwise the permission lists the granted ids.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.impl;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplier;
import com.veldevel.ocp.core.security.acl.resourcesupplier.helper.ActionMetaHelper;
import com.veldevel.ocp.core.security.model.RolePermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdminResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;

    /**
     * Action groups typed as any of these seven types are handled here.
     */
    private static final List<ResourceType> RESOURCE_TYPES = Arrays.asList(ResourceType.USER, ResourceType.ROLE,
            ResourceType.ORGANIZATION, ResourceType.AUDIT, ResourceType.REPORTCENTER, ResourceType.CERTIFICATE,
            ResourceType.ASSISTANT);

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions) {
        // Unknown group keys give a null type, which this list does not contain, so those grants
        // are dropped.
        List<RolePermission> filteredRoleGroups = rolePermissions.stream().filter(rolePermission ->
                RESOURCE_TYPES.contains(actionMetaHelper.getActionGroupResourceType(
                        rolePermission.getActionGroupKey()))
        ).collect(Collectors.toList());
        return getResourcePermissionsFromRole(filteredRoleGroups);
    }

    private List<ResourcePermission> getResourcePermissionsFromRole(List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        // Each grant yields one permission per action in its group, in group order.
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                if (rp.getResources().contains("*")) {
                    resourcePermissions.add(ResourcePermission.allResource(action, rt));
                } else {
                    // Unlike the other suppliers, passes null where they pass the organization's
                    // resource set.
                    ResourcePermission.ResourcePermissionBuilder builder = ResourcePermission.builder().action(action)
                            .resourceType(rt).resourceIds(convertToResourceList(null, rp.getResources()));
                    resourcePermissions.add(builder.build());
                }
            }
        }
        return resourcePermissions;
    }
}
