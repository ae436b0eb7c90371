/*
 * Converts a string-to-string map to JSON text and back. When either conversion yields null, the
 * input is logged and the failure is handed to ExceptionUtils.unExpected.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.MapUtils;
import com.veldevel.ocp.core.util.ExceptionUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
@Converter
public class JsonMapConverter implements AttributeConverter<Map<String, String>, String> {

    @Override
    public String convertToDatabaseColumn(Map<String, String> map) {
        // Only a null map short-circuits to null; an empty map is still serialized by JsonUtils.
        if (map == null) {
            return null;
        }
        String json = JsonUtils.toJson(map);
        if (Objects.isNull(json)) {
            log.error("failed to convert map to json. map : {}", map);
            // The bad map is logged before unExpected is called, so the input is recorded whatever
            // unExpected does.
            ExceptionUtils.unExpected(false, map);
        }
        return json;
    }

    @Override
    public Map<String, String> convertToEntityAttribute(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Parsing requests String keys and values; a null result counts as a parse failure and
        // takes the logging path below.
        Map<String, String> map = MapUtils.toMap(json, String.class, String.class);
        if (Objects.isNull(map)) {
            log.error("failed to convert json to map. json string : {}", json);
            ExceptionUtils.unExpected(false, json);
        }
        return map;
    }

}
