/*
 * Serializes a HardwareConfig to JSON for a text column and parses it back; a null object is
 * written as null.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.model.host.HardwareConfig;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Converter
@Configurable
public class HardwareConverter implements AttributeConverter<HardwareConfig, String> {

    @Override
    public String convertToDatabaseColumn(HardwareConfig hardware) {
        if (Objects.isNull(hardware)) {
            return null;
        }
        return JsonUtils.toJsonString(hardware);
    }

    @Override
    public HardwareConfig convertToEntityAttribute(String jsonString) {
        // Text that this project's StringUtils.isEmpty flags is returned as null without being
        // parsed.
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }
        return JsonUtils.fromJson(jsonString, HardwareConfig.class);
    }
}
