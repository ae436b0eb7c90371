/*
 * Joins a string collection with "$" into one column and splits it back into a list. A null or
 * empty collection, and a null or empty column, map to null.
 */
package com.veldevel.ocp.core.util.jpa;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Collection;

import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Converter
public class StringCollectionConverter implements AttributeConverter<Collection<String>, String> {

    private static final String SEPARATOR = "$";

    @Override
    public String convertToDatabaseColumn(Collection<String> values) {
        // Guava's Joiner throws on a null element inside a non-empty collection.
        return ObjectUtils.isEmpty(values) ? null : Joiner.on(SEPARATOR).join(values);
    }

    @Override
    public Collection<String> convertToEntityAttribute(String columnValue) {
        // Splitter.on matches "$" literally, unlike String.split, so no escaping is needed; parts
        // are not trimmed.
        return StringUtils.isEmpty(columnValue) ? null : Splitter.on(SEPARATOR).splitToList(columnValue);
    }

}
