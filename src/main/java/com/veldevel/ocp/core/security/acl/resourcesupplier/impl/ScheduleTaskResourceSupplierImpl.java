/*
 * Grants scheduled-task permissions based on the caller's standing from SecurityUtils, and ignores
 * the role permissions passed in. An admin gets update and read on every schedule task of the
 * organization. An admin viewer gets read only on those same tasks. Anyone else gets update and
 * read only on tasks whose creator equals their user ID. Tasks are listed from the organization
 * service on every call, and an empty task list produces no permission entries.
 */
package com.veldevel.ocp.core.security.acl.resourcesupplier.impl;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.security.acl.model.ResourceArrayList;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;
import com.veldevel.ocp.core.security.acl.resourcesupplier.ResourceSupplier;
import com.veldevel.ocp.core.security.model.RolePermission;
import com.veldevel.ocp.core.security.organization.OrganizationService;
import com.veldevel.ocp.core.security.organization.model.Resource;
import com.veldevel.ocp.core.security.util.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ScheduleTaskResourceSupplierImpl implements ResourceSupplier {

    /**
     * These two action keys are the only actions this supplier ever emits.
     */
    public static final String SCHEDULE_TASK_UPDATE_ACTION = "SCHEDULE_TASK:UPDATE";
    public static final String SCHEDULE_TASK_READ_ACTION = "SCHEDULE_TASK:READ";

    @Autowired
    private OrganizationService organizationService;

    @Override
    public List<ResourcePermission> getVisitableResources(long orgId, List<RolePermission> rolePermissions) {
        // The admin check comes first, so a caller who passes both checks receives update as well
        // as read.
        if (SecurityUtils.containsAdminAction()) {
            List<Long> taskIds = getOrganizationTaskIds(orgId);
            return getResourcePermissions(taskIds);
        }
        if (SecurityUtils.containsAdminViewerAction()) {
            List<Long> taskIds = getOrganizationTaskIds(orgId);
            return buildResourcePermission(SCHEDULE_TASK_READ_ACTION, taskIds);
        }
        // Without a current user no creator can match, so an empty list is returned and no tasks
        // are queried.
        Long currentUserId = SecurityUtils.getCurrentUserId().orElse(null);
        if (currentUserId == null) {
            return new ArrayList<>();
        }
        List<Long> taskIds = getUserCreatedTaskIds(orgId, currentUserId);
        return getResourcePermissions(taskIds);
    }

    private List<Long> getOrganizationTaskIds(long orgId) {
        List<Resource> resources = organizationService.listResourcesByType(orgId, ResourceType.SCHEDULE_TASK.getValue());
        // distinct drops repeated IDs when the service lists one task more than once.
        return resources.stream().map(Resource::getId).distinct().collect(Collectors.toList());
    }


    /**
     * The creator is compared as text, so the numeric user ID is converted first. User 42 matches
     * only creator "42". A task with a null creator never matches, because equals is called on
     * userIdStr.
     */
    private List<Long> getUserCreatedTaskIds(long orgId, Long currentUserId) {
        List<Resource> resources = organizationService.listResourcesByType(orgId, ResourceType.SCHEDULE_TASK.getValue());
        String userIdStr = String.valueOf(currentUserId);
        return resources.stream()
                .filter(resource -> userIdStr.equals(resource.getCreator()))
                .map(Resource::getId).distinct().collect(Collectors.toList());
    }

    /**
     * Returns at most one entry. An empty taskIds list gives an empty result rather than a
     * permission with no IDs.
     */
    private List<ResourcePermission> buildResourcePermission(String action, List<Long> taskIds) {
        List<ResourcePermission> resourcePermissions = new ArrayList<>();
        if (!taskIds.isEmpty()) {
            resourcePermissions.add(ResourcePermission.builder().action(action)
                    .resourceType(ResourceType.SCHEDULE_TASK).resourceIds(new ResourceArrayList(taskIds)).build());
        }
        return resourcePermissions;
    }

    /**
     * The update entry is added before the read entry, and both carry the same ID list. A user
     * with tasks gets two entries, and a user with none gets zero.
     */
    private List<ResourcePermission> getResourcePermissions(List<Long> taskIds) {
        List<ResourcePermission> resourcePermissionList = new ArrayList<>();
        resourcePermissionList.addAll(buildResourcePermission(SCHEDULE_TASK_UPDATE_ACTION, taskIds));
        resourcePermissionList.addAll(buildResourcePermission(SCHEDULE_TASK_READ_ACTION, taskIds));
        return resourcePermissionList;
    }
}
