package com.veldevel.ocp.core.tag.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A key:value tag with the resources it is attached to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Tag {
    private Long id;
    private String key;
    private String value;
    private List<TagRefResource> refs;
}
