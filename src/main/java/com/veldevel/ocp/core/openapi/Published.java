/*
 * Runtime-retained method marker that carries a required since string, readable through
 * reflection.
 */
package com.veldevel.ocp.core.openapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Published {

  String since();

}
