/*
 * Stores a ReplaceStrategy as JSON text in one column and rebuilds it on read. A null object is
 * written as a null column, and a null or empty column reads back as null.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.model.arbitration.ReplaceStrategy;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@Converter
public class AutoReplaceStrategyConverter implements AttributeConverter<ReplaceStrategy, String> {

    @Override
    public String convertToDatabaseColumn(ReplaceStrategy autoReplaceStrategy) {
        if (Objects.isNull(autoReplaceStrategy)) {
            return null;
        }
        return JsonUtils.toJsonString(autoReplaceStrategy);
    }

    @Override
    public ReplaceStrategy convertToEntityAttribute(String jsonString) {
        // StringUtils.isEmpty covers both null and "", so an empty column never reaches the JSON
        // parser.
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }
        return JsonUtils.fromJson(jsonString, ReplaceStrategy.class);
    }
}
