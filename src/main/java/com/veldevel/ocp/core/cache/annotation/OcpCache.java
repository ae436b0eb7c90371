package com.veldevel.ocp.core.cache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Serves the method's result from the MetaDB cache (ocp_cache_info) when
 * ocp.ob.resource.cache.enable is true.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OcpCache {

    /**
     * One of the names in cache.constanst.Namespace.
     */
    String namespace();

    /**
     * SpEL over the method's parameters, e.g. one of cache.constanst.Identifier; empty for one
     * value per namespace.
     */
    String identifier() default "";
}
