/*
 * Keeps a list of license options in one column as their toString forms joined by commas, and
 * splits the column back through fromValue.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.core.constant.ob.cluster.ObLicenseOption;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Converter
public class ObLicenseOptionConverter implements AttributeConverter<List<ObLicenseOption>, String> {

    @Override
    public String convertToDatabaseColumn(List<ObLicenseOption> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            // Null and empty lists are both written as an empty string, which reads back as an
            // empty list.
            return "";
        }
        return attributes.stream().map(ObLicenseOption::toString).collect(Collectors.joining(","));
    }

    @Override
    public List<ObLicenseOption> convertToEntityAttribute(String columnValue) {
        if (columnValue == null || columnValue.isEmpty()) {
            return Collections.emptyList();
        }
        // Segments are neither trimmed nor filtered, so reading depends on toString producing text
        // that fromValue accepts.
        return Arrays.stream(columnValue.split(",")).map(ObLicenseOption::fromValue).collect(Collectors.toList());
    }

}
