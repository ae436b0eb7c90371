package com.veldevel.ocp.core.cache.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Names a cached value by namespace and identifier. A null identifier stands for the whole
 * namespace when a cache is cleaned.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CacheKey {

    private String namespace;

    private String identifier;
}
