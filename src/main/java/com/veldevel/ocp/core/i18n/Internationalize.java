/*
 * Jackson meta-annotation that makes an annotated String property serialize through
 * InternationalizeStringSerializer, which treats the field value as a message key.
 */
package com.veldevel.ocp.core.i18n;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = InternationalizeStringSerializer.class)
public @interface Internationalize {
}
