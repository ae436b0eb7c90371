/*
 * Produces ACL permissions for role grants on binlog action groups. Each grant's binlog cluster
 * ids are resolved once, from all of the organization's binlog resources on a wildcard or from the
 * granted ids otherwise, and shared by every action of the group. An action typed BINLOG is
 * checked against those clusters, a HOST action against the hosts of their binlog servers, and any
 * other type against the default list for that type.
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
public class BinlogResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;
    @Autowired
    private ResourceCache resourceCache;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId,
            List<RolePermission> rolePermissions) {
        // Grants whose group is not typed BINLOG, including those with unknown group keys, are
        // excluded.
        List<RolePermission> binlogRoleGroups = rolePermissions.stream()
                .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(
                        rolePermission.getActionGroupKey()) == ResourceType.BINLOG)
                .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, binlogRoleGroups);
    }

    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId, List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            // Resolved per grant, before the action loop, and reused for each action.
            ResourceArrayList resourceIds = getBinlogClusterIds(orgId, rp.getResources());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder =
                        ResourcePermission.builder().action(action).resourceType(rt);
                switch (rt) {
                    case BINLOG:
                        builder.resourceIds(resourceIds);
                        break;
                    // Maps cluster ids to the host of each binlog server in them, so a host may
                    // appear once per server.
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

    private ResourceArrayList getBinlogClusterIds(long orgId, List<String> resourceIds) {
        // The org's binlog ids come through the per-request cache and are turned into a set for
        // the conversion below.
        Set<Long> allResourceIds = Sets.newHashSet(resourceCache.getAllOrgResources(orgId, ResourceType.BINLOG));
        // A wildcard grant covers every binlog cluster the organization has.
        if (resourceContainsWildcard(resourceIds)) {
            return new ResourceArrayList(allResourceIds);
        } else {
            return convertToResourceList(allResourceIds, resourceIds);
        }
    }

    private ResourceArrayList getHostIds(List<Long> binlogClusterIds) {
        return new ResourceArrayList(resourceCache.getBinlogClusterHostIds(binlogClusterIds));
    }
}
