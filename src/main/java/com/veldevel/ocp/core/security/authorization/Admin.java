/*
 * Meta-annotation for methods or types: Spring method security runs hasPermit('**') on the
 * expression root before each annotated call.
 */
package com.veldevel.ocp.core.security.authorization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasPermit('**')")
public @interface Admin {
}
