/*
 * Base for converters that keep a string list in one column, joined by a separator that a subclass
 * supplies through getSeparator. Writes reject any value containing the separator, then trim each
 * value and join them; reads split the text and trim each part.
 */
package com.veldevel.ocp.core.util.jpa;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

@Converter
abstract class SeparatedStringListConverter implements AttributeConverter<List<String>, String> {

    /**
     * Called on every conversion, so a subclass should return the same separator each time.
     */
    abstract String getSeparator();

    @Override
    public String convertToDatabaseColumn(List<String> values) {
        if (CollectionUtils.isEmpty(values)) {
            return StringUtils.EMPTY;
        }
        String separator = getSeparator();
        // Validate.isTrue throws IllegalArgumentException for a value holding the separator, since
        // that value would split into extra items on read.
        values.forEach(value -> Validate.isTrue(!StringUtils.contains(value, separator),
                "value cannot contains separator char, given value=%s, separator=%s", value, separator));

        // Reads trim too, so a value round-trips unchanged. A null element passes validation and
        // trim, but Guava's Joiner rejects null elements.
        List<String> trimmedValues = values.stream().map(StringUtils::trim).collect(Collectors.toList());
        return Joiner.on(separator).join(trimmedValues);
    }

    @Override
    public List<String> convertToEntityAttribute(String columnValue) {
        if (StringUtils.isEmpty(columnValue)) {
            return Collections.emptyList();
        }
        // Splitter keeps empty parts, so "a,,b" reads back as a, "" and b.
        List<String> values = Splitter.on(getSeparator()).splitToList(columnValue);
        return values.stream().map(StringUtils::trim).collect(Collectors.toList());
    }
}
