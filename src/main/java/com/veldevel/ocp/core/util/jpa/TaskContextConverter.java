/*
 * Stores a task Context as Base64 of its UTF-8 JSON and reverses both steps on read; null is
 * written as null, and an empty column reads back as null.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.encode.EncodeUtils;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.task.common.Context;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

@Converter
public class TaskContextConverter implements AttributeConverter<Context, String> {

    @Override
    public String convertToDatabaseColumn(Context attribute) {
        if (Objects.isNull(attribute)) {
            return null;
        }
        String json = JsonUtils.toJson(attribute);
        // Base64 keeps the column ASCII whatever characters the JSON contains.
        return EncodeUtils.base64EncodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Context convertToEntityAttribute(String base64String) {
        if (StringUtils.isEmpty(base64String)) {
            return null;
        }
        byte[] bytes = EncodeUtils.base64DecodeFromString(base64String);
        // Validate.notNull throws NullPointerException with this message when decoding yields no
        // bytes, before any JSON parsing.
        Validate.notNull(bytes, "deserialize failed due null bytes");
        // Decoding with the same UTF-8 charset used on write restores the original JSON text.
        String json = new String(bytes, StandardCharsets.UTF_8);
        return JsonUtils.fromJson(json, Context.class);
    }
}
