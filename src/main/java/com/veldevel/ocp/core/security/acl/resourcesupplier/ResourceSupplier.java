/*
 * Contract for per-type suppliers that turn role permissions into the visitable resources of one
 * organization, with helpers for parsing resource strings in which "*" means any resource.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.model.RolePermission;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public interface ResourceSupplier {

    List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions);

    default boolean resourceContainsWildcard(List<String> resources) {
        return resources.stream().anyMatch(resource -> "*".equals(resource));
    }

    /**
     * Drops "*", parses the rest as longs and, when allResourceIds is given, keeps only known ids;
     * e.g. ["*","3","7"] with {3} yields [3]. A non-numeric entry makes parseLong throw.
     */
    default ResourceArrayList convertToResourceList(Collection<Long> allResourceIds, List<String> resources) {
        return resources.stream()
                .filter(resourceId -> !"*".equals(resourceId))
                .map(Long::parseLong)
                .filter(id -> allResourceIds == null || allResourceIds.contains(id))
                .collect(Collectors.toCollection(ResourceArrayList::new));
    }

    /**
     * Listed types default to all resources; others return null, which the merge step skips.
     */
    default ResourceArrayList getDefaultResourceArrayList(ResourceType resourceType) {
        switch (resourceType) {
            case TASK:
            case ALARM:
            case PACKAGE:
            case INSPECTION:
            case CREDENTIAL:
            case TAG:
            case SELFCURE:
            case PROPERTY:
            case AUDIT:
            case SCHEDULE_TASK:
                return new ResourceArrayList(true);
            default:
                return null;
        }
    }
}
