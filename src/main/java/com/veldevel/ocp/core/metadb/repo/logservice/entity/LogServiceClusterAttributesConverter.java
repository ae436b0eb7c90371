/*
 * Converts LogServiceClusterAttributes to and from the JSON text kept in the attributes_json
 * column, with JsonUtils doing the serialization in both directions.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.StringUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class LogServiceClusterAttributesConverter implements AttributeConverter<LogServiceClusterAttributes, String> {
    @Override
    public String convertToDatabaseColumn(LogServiceClusterAttributes attribute) {
        // A null attribute becomes a null column rather than a JSON literal.
        if (attribute == null) {
            return null;
        }
        return JsonUtils.toJsonString(attribute);
    }

    @Override
    public LogServiceClusterAttributes convertToEntityAttribute(String dbData) {
        // An empty stored value maps back to null instead of being handed to the JSON parser.
        if (StringUtils.isEmpty(dbData)) {
            return null;
        }
        return JsonUtils.fromJson(dbData, LogServiceClusterAttributes.class);
    }
}
