package com.veldevel.ocp.core.tag.param;

import static com.veldevel.ocp.core.util.ExceptionUtils.require;

import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceAction;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Attaches (TAG) or detaches (UNTAG) resources of one type; key and value name the tag when it is
 * looked up by them.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TagResourcesRequest {
    private String key;
    private String value;
    private TagResourceType resourceType;
    private List<Long> resourceIds;
    private TagResourceAction action;

    public void validate() {
        require(resourceType != null, ErrorCodes.COMMON_BAD_REQUEST, "resourceType can't be empty");
        require(action != null, ErrorCodes.COMMON_BAD_REQUEST, "action can't be empty");
        require(CollectionUtils.isNotEmpty(resourceIds), ErrorCodes.COMMON_BAD_REQUEST, "resourceIds can't be empty");
    }
}
