/*
 * Runtime-visible annotation for types that pairs a resource type with an event type; the event
 * type must always be given, while the resource type falls back to NOT_RESOURCE when omitted.
 */
package com.veldevel.ocp.core.common.annotation;

import com.veldevel.ocp.core.constant.audit.EventType;
import com.veldevel.ocp.core.constant.audit.ResourceType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface AuditResource {

    ResourceType resourceType() default ResourceType.NOT_RESOURCE;

    EventType eventType();
}
