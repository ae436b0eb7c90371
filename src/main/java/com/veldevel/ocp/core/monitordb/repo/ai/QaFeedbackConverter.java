/*
 * JPA attribute converter that stores QaFeedback as a JSON string column and parses it back with
 * JsonUtils.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import com.veldevel.ocp.common.json.JsonUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class QaFeedbackConverter implements AttributeConverter<QaFeedback, String> {

    @Override
    public String convertToDatabaseColumn(QaFeedback attribute) {
        return JsonUtils.toJsonString(attribute);
    }

    @Override
    public QaFeedback convertToEntityAttribute(String dbData) {
        return JsonUtils.fromJson(dbData, QaFeedback.class);
    }

}
