package com.veldevel.ocp.core.tag.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters tags by a substring of key or value; includeRefs also loads the tagged resources.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryTagParams {
    private String keyword;
    private boolean includeRefs;
}
