/*
 * Checks whether resources of one kind exist, by single id or by a set of ids.
 */
package com.veldevel.ocp.core.security.organization.operator;

import java.util.Set;

public interface ResourceOperator {
    boolean exists(Long id);

    boolean exists(Set<Long> ids);
}
