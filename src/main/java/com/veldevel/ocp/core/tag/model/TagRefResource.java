package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource a tag is attached to; each kind of resource adds its own fields.
 */
@Getter
@Setter
public abstract class TagRefResource {
    private Long id;
    private String name;
    private TagResourceType resourceType;
}
