/*
 * Stores a string map as key=value pairs joined by "$" in key order, and reads the text back into
 * a sorted map.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.util.MapUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Map;
import java.util.TreeMap;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Slf4j
@Converter
public class StringMapConverter implements AttributeConverter<Map<String, String>, String> {

    private static final String SEPARATOR = "$";

    @Override
    public String convertToDatabaseColumn(Map<String, String> attribute) {
        if (ObjectUtils.isEmpty(attribute)) {
            return null;
        }
        // sort by key
        Map<String, String> sorted = new TreeMap<>(attribute);
        // Copying into a TreeMap first makes the stored text independent of the input map's order;
        // for example {b=2, a=1} writes a=1 before b=2.
        return MapUtils.formatKvString(sorted, SEPARATOR, "=");
    }

    @Override
    public Map<String, String> convertToEntityAttribute(String columnValue) {
        if (StringUtils.isEmpty(columnValue)) {
            return null;
        }
        // Wrapping the parsed map in a TreeMap returns it sorted by key, matching the order used
        // on write.
        return new TreeMap<>(MapUtils.fromString(columnValue, SEPARATOR, "="));
    }
}
