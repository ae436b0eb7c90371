/*
 * Tag reference to a proxy cluster; it holds no data of its own and reports the OBPROXY_CLUSTER
 * resource type.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * With inherited fields excluded and none declared, all instances compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString
public class TagRefResourceProxy extends TagRefResource {
    @Override
    public TagResourceType getResourceType() {
        return TagResourceType.OBPROXY_CLUSTER;
    }
}
