/*
 * Pairs an action with a resource type and the ids it may touch; a flagged ResourceArrayList
 * expresses unrestricted access.
 */
package com.veldevel.ocp.core.security.acl.model;

import com.veldevel.ocp.core.constant.iam.ResourceType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Permission of an action on a set of resources
 */
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ResourcePermission {

    private String action;

    private ResourceType resourceType;

    private ResourceArrayList resourceIds;

    private boolean allResources = false;

    /**
     * Coverage of every resource is carried by the list's flag here; the allResources field keeps
     * its false default.
     */
    public static ResourcePermission allResource(String action, ResourceType resourceType) {
        return ResourcePermission.builder().action(action).resourceType(resourceType)
                .resourceIds(new ResourceArrayList(true)).build();
    }

}
