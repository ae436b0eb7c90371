/*
 * Marker annotation kept at runtime so reflection can see it, placed on classes or methods; it
 * carries no attributes.
 */
package com.veldevel.ocp.core.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
public @interface AuditIgnore {
}
