/*
 * Builds the tag-to-resource mappings of one tag from tag-resource requests, keeping only requests
 * of the given action.
 */
package com.veldevel.ocp.core.tag;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceAction;
import com.veldevel.ocp.core.tag.model.TagResourceMapping;
import com.veldevel.ocp.core.tag.param.TagResourcesRequest;

import java.util.List;
import java.util.stream.Collectors;

public class TagHelper {

    private TagHelper() {
    }

    /**
     * One mapping of the tag per resource of the requests that carry the given action.
     */
    public static List<TagResourceMapping> request2TagResourceMappings(long tagId,
            List<TagResourcesRequest> requests, TagResourceAction action) {
        // Requests are matched on action with ==. For example, one matching request with resources
        // 1 and 2 gives two mappings that carry the request's resource type, and a request with
        // another action gives none.
        return requests.stream()
                .filter(request -> request.getAction() == action)
                .flatMap(request -> request.getResourceIds().stream()
                        .map(resourceId -> TagResourceMapping.builder().tagId(tagId).resourceId(resourceId)
                                .resourceType(request.getResourceType()).build()))
                .collect(Collectors.toList());
    }
}
