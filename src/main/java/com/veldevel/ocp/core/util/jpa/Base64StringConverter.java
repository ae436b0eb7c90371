/*
 * Keeps a byte array in a text column by Base64 encoding it on write and decoding it on read.
 */
package com.veldevel.ocp.core.util.jpa;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Base64;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Converter
public class Base64StringConverter implements AttributeConverter<byte[], String> {

    @Override
    public String convertToDatabaseColumn(byte[] attribute) {
        // Both null and a zero-length array are written as null, so an empty array reads back as
        // null, not as an empty array.
        return ObjectUtils.isEmpty(attribute) ? null
            : Base64.getEncoder().encodeToString(attribute);
    }

    @Override
    public byte[] convertToEntityAttribute(String columnValue) {
        return StringUtils.isEmpty(columnValue) ? null
            : Base64.getDecoder().decode(columnValue);
    }
}
