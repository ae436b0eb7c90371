package com.veldevel.ocp.core.metadb.repo.iam;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * Resource ids a caller may use. When filter is false the caller is not limited to them.
 */
@Getter
@ToString
@AllArgsConstructor
public class IdentifiersSet {

    private final Set<String> identifiers;

    private final boolean filter;
}
