/*
 * Meta-annotation gating methods or types on hasPermit('--'); '--' is the string
 * HierarchyExpression.permitAll recognises, ignoring case, as permitting all.
 */
package com.veldevel.ocp.core.security.authorization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasPermit('--')")
public @interface PermitAll {
}
