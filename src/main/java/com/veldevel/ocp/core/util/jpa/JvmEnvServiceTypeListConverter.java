/*
 * Stores a list of JVM env service types as their values joined by "$". On read it splits the text
 * and rebuilds the list, dropping blank segments and values that resolve to UNKNOWN.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.core.constant.ob.cluster.JvmEnvServiceType;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

@Converter
public class JvmEnvServiceTypeListConverter implements AttributeConverter<List<JvmEnvServiceType>, String> {

    private static final String SEPARATOR = "$";

    @Override
    public String convertToDatabaseColumn(List<JvmEnvServiceType> serviceTypes) {
        // An empty list is written as null, and a null column reads back as an empty list, so null
        // and empty both come back as an empty list.
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            return null;
        }
        return serviceTypes.stream()
                .map(JvmEnvServiceType::getValue)
                .collect(Collectors.joining(SEPARATOR));
    }

    @Override
    public List<JvmEnvServiceType> convertToEntityAttribute(String value) {
        if (StringUtils.isEmpty(value)) {
            return Collections.emptyList();
        }
        
        // String.split takes a regex in which "$" is an end anchor, so it is escaped. For example
        // "a$$b" splits into a, "" and b, and the blank middle part is filtered out.
        return Arrays.stream(value.split("\\" + SEPARATOR))
                .filter(s -> !s.trim().isEmpty())
                .map(JvmEnvServiceType::fromValue)
                .filter(serviceType -> serviceType != JvmEnvServiceType.UNKNOWN)
                .collect(Collectors.toList());
    }
}
