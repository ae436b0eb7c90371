package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;

import jakarta.persistence.AttributeConverter;

/**
 * Stores arguments as a JSON array, shortening long elements once the whole JSON exceeds 10200
 * characters.
 */
public class ObjectArrayConverter implements AttributeConverter<Object[], String> {

    private static final int DEFAULT_MAX_ARGS_LENGTH = 10200;

    @Override
    public String convertToDatabaseColumn(Object[] attribute) {
        // Null and empty arrays skip the length check.
        if (attribute == null || attribute.length == 0) {
            return JsonUtils.toJsonString(attribute);
        }
        String jsonString = JsonUtils.toJsonString(attribute);
        if (jsonString.length() <= DEFAULT_MAX_ARGS_LENGTH) {
            return jsonString;
        }

        // Each element starts with an equal share of the limit, e.g. 10200 / 4 = 2550 characters,
        // and the share shrinks while the JSON is still too long. A shortened element is stored
        // as a string. Above 10200 elements the share is 0, so every shortened element becomes an
        // empty string.
        int maxLengthPerElement = DEFAULT_MAX_ARGS_LENGTH / attribute.length;
        Object[] truncatedArray = new Object[attribute.length];

        while (true) {
            for (int i = 0; i < attribute.length; i++) {
                if (attribute[i] == null) {
                    truncatedArray[i] = null;
                } else {
                    String elementStr = attribute[i].toString();
                    if (elementStr.length() > maxLengthPerElement) {
                        truncatedArray[i] = elementStr.substring(0, maxLengthPerElement);
                    } else {
                        truncatedArray[i] = attribute[i];
                    }
                }
            }
            String truncatedJson = JsonUtils.toJsonString(truncatedArray);
            if (truncatedJson.length() <= DEFAULT_MAX_ARGS_LENGTH || maxLengthPerElement == 0) {
                return truncatedJson;
            }
            int excess = truncatedJson.length() - DEFAULT_MAX_ARGS_LENGTH;
            maxLengthPerElement = Math.max(0,
                    maxLengthPerElement - Math.max(1, excess / attribute.length));
        }
    }

    @Override
    public Object[] convertToEntityAttribute(String dbData) {
        return JsonUtils.fromJson(dbData, Object[].class);
    }
}
