/*
 * Tag reference to a host, holding its inner IP address and always reporting the HOST resource
 * type.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality considers only the address, not inherited fields.
 */
@EqualsAndHashCode(callSuper = false)
@Getter
@Setter
@ToString
public class TagRefResourceHost extends TagRefResource {

    private String innerIpAddress;

    @Override
    public TagResourceType getResourceType() {
        return TagResourceType.HOST;
    }
}
