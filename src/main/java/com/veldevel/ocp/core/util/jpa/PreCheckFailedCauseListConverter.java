/*
 * Maps a list of pre-check failure causes to a JSON text column and back.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.model.precheck.PreCheckFailedCause;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.List;

@Converter
public class PreCheckFailedCauseListConverter implements AttributeConverter<List<PreCheckFailedCause>, String> {

    @Override
    public String convertToDatabaseColumn(List<PreCheckFailedCause> failedCauseList) {
        // No null check is made, so a null list or a null column goes straight to JsonUtils in
        // both directions.
        return JsonUtils.toJsonString(failedCauseList);
    }

    @Override
    public List<PreCheckFailedCause> convertToEntityAttribute(String json) {
        return JsonUtils.fromJsonList(json, PreCheckFailedCause.class);
    }
}
