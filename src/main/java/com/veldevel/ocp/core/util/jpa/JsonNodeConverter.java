/*
 * Writes a Jackson JsonNode to a text column and reads the column back as a tree. Both directions
 * use one static ObjectMapper that starts as a plain default mapper and is replaced when Spring
 * injects a mapper or init is called.
 */
package com.veldevel.ocp.core.util.jpa;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Converter
@Configurable
public class JsonNodeConverter implements AttributeConverter<JsonNode, String> {

    /**
     * Shared by every instance, so a mapper set once through init or injection also applies to
     * instances the JPA provider creates outside Spring.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();

    public static void init(ObjectMapper mapper) {
        JsonNodeConverter.objectMapper = mapper;
    }

    @Autowired
    private void injectObjectMapper(ObjectMapper mapper) {
        init(mapper);
    }

    @SneakyThrows
    @Override
    public String convertToDatabaseColumn(JsonNode attribute) {
        return attribute == null ? null : objectMapper.writeValueAsString(attribute);
    }

    @SneakyThrows
    @Override
    public JsonNode convertToEntityAttribute(String dbData) {
        // Only null is short-circuited; an empty string is still passed to readTree.
        return dbData == null ? null : objectMapper.readTree(dbData);
    }

}
