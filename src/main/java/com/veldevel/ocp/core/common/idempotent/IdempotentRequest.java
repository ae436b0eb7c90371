/*
 * Marks a request argument type for IdempotentAspect; token names the String field, declared on
 * that class itself, that holds the client token.
 */
package com.veldevel.ocp.core.common.idempotent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdempotentRequest {
    String token() default "clientToken";
}
