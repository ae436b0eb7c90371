/*
 * Tag reference to an arbitration resource; it holds no fields of its own and only reports a fixed
 * resource type.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Inherited fields are excluded and none are declared, so any two instances compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@ToString
public class TagRefResourceArbitration extends TagRefResource {
    @Override
    public TagResourceType getResourceType() {
        return TagResourceType.ARBITRATION;
    }
}
