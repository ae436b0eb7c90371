package com.veldevel.ocp.core.i18n;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 国际化注解，国际化通过Accept-Language(LocaleContextHolder)获取 动态返回对应的内容
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = InternationalizationParser.class)
public @interface InternationalizationParse {

}
