/*
 * Meta-annotation for methods or types whose calls Spring method security admits only when the
 * expression root's hasPermit('ALL:READ_OR_ORG_ADMIN') returns true.
 */
package com.veldevel.ocp.core.security.authorization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasPermit('ALL:READ_OR_ORG_ADMIN')")
public @interface AdminViewerOrOrgAdmin {
}
