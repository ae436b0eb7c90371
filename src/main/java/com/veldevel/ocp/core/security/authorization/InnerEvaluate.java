/*
 * Marker for methods or types that carries PermitAll, and through it the hasPermit('--')
 * permit-all check.
 */
package com.veldevel.ocp.core.security.authorization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@PermitAll
public @interface InnerEvaluate {
}
