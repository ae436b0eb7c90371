/*
 * Maps a list of backup advanced config DTOs to one JSON text column and back, so an entity can
 * keep the whole list in a single field.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.metadb.repo.ob.entity.BackupAdvancedConfigDto;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.List;

@Converter
public class AdvancedConfigListJsonConverter implements AttributeConverter<List<BackupAdvancedConfigDto>, String> {

    @Override
    public String convertToDatabaseColumn(List<BackupAdvancedConfigDto> backupAdvancedConfigDtos) {
        // No null check is made here or on read, so a null list or null column goes straight to
        // JsonUtils.
        return JsonUtils.toJsonString(backupAdvancedConfigDtos);
    }

    @Override
    public List<BackupAdvancedConfigDto> convertToEntityAttribute(String json) {
        return JsonUtils.fromJsonList(json, BackupAdvancedConfigDto.class);
    }

}
