// Stand-in for the maker's common JSON helper, on Jackson.
package com.veldevel.ocp.common.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class JsonUtils {

    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .findAndAddModules()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .build();

    private JsonUtils() {
    }

    /**
     * Returns null when the object cannot be written.
     */
    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            log.warn("Failed to write json: {}", e.getMessage());
            return null;
        }
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    /**
     * Throws IllegalStateException when the object cannot be written.
     */
    public static String unsafeToJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to write json", e);
        }
    }

    /**
     * Returns null for null input or when the text cannot be read as the type.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            log.warn("Failed to read json as {}: {}", type.getSimpleName(), e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonToType(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /**
     * Returns null for null input or when the text is not a JSON array of the element type.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> elementType) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, elementType));
        } catch (Exception e) {
            log.warn("Failed to read json as list of {}: {}", elementType.getSimpleName(), e.getMessage());
            return null;
        }
    }
}
