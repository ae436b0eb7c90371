/*
 * Marks a method, field or parameter, readable at runtime, as dedicated to one DedicatedTo
 * consumer.
 */
package com.veldevel.ocp.core.openapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dedicated {

  DedicatedTo to();

}
