/*
 * Builds per-action permissions for obproxy action groups, and derives host access from the
 * obproxy clusters a role grants. Each kept role permission has its obproxy cluster IDs resolved
 * once, then its actions are walked. OBPROXY actions get those cluster IDs. HOST actions get the
 * server hosts the cache maps to those clusters. Other types get their default list. A role that
 * grants fewer obproxy clusters therefore also grants fewer hosts.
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
public class ObproxyResourceSupplierImpl implements ResourceSupplier {

    @Autowired
    private ActionMetaHelper actionMetaHelper;
    @Autowired
    private ResourceCache resourceCache;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions) {
        // 过滤出资源类型为 OBPROXY 的 RolePermission，此处严格区分 obproxy 的 action group，
        // 即  obproxy 的 action group 和 host 资源的 action group 不能重用
        List<RolePermission> obproxyRoleGroups = rolePermissions.stream()
            .filter(rolePermission -> actionMetaHelper.getActionGroupResourceType(rolePermission.getActionGroupKey()) == ResourceType.OBPROXY)
            .collect(Collectors.toList());
        return getResourcePermissionsFromRole(orgId, obproxyRoleGroups);
    }

    /**
     * Cluster resolution happens once per role permission, ahead of the action loop. Every action
     * of that role permission sees the same list, and the organization cache is read once per role
     * permission.
     */
    private List<ResourcePermission> getResourcePermissionsFromRole(long orgId, List<RolePermission> rolePermissions) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        for (RolePermission rp : rolePermissions) {
            List<String> actions = actionMetaHelper.getActions(rp.getActionGroupKey());
            ResourceArrayList resourceIds = getObproxyClusterIds(orgId, rp.getResources());
            for (String action : actions) {
                ResourceType rt = actionMetaHelper.getActionResourceType(action);
                ResourcePermission.ResourcePermissionBuilder builder = ResourcePermission.builder()
                    .action(action).resourceType(rt);
                // The HOST branch calls the cache for each HOST action, even though the cluster
                // list is the same within one role permission.
                switch (rt) {
                    case OBPROXY:
                        builder.resourceIds(resourceIds);
                        break;
                    case HOST:
                        builder.resourceIds(getHostIds(resourceIds));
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
     * With the wildcard, every OBPROXY ID cached for the organization is granted, after set
     * deduplication. Otherwise the explicit strings go to convertToResourceList together with that
     * set.
     */
    private ResourceArrayList getObproxyClusterIds(long orgId, List<String> resourceIds) {
        Set<Long> allResourceIds = Sets.newHashSet(resourceCache.getAllOrgResources(orgId, ResourceType.OBPROXY));
        if (resourceContainsWildcard(resourceIds)) {
            return new ResourceArrayList(allResourceIds);
        } else {
            return convertToResourceList(allResourceIds, resourceIds);
        }
    }

    /**
     * Host IDs come only from the given clusters, so an obproxy role that resolved no clusters
     * hands the cache an empty list.
     */
    private ResourceArrayList getHostIds(List<Long> obproxyClusterIds) {
        return new ResourceArrayList(resourceCache.getObproxyServerHostIds(obproxyClusterIds));
    }

}
