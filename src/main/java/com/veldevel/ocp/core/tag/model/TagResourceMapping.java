/*
 * Value object linking one tag to one resource of a given type; Lombok generates accessors, a
 * builder, both constructors and equality over all three fields, so two mappings with the same
 * values are equal.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Getter
@Setter
@Builder
public class TagResourceMapping {
    // 标签 ID
    private Long tagId;
    // 资源 ID
    private Long resourceId;
    // 资源类型
    private TagResourceType resourceType;
}
