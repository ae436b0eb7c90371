/*
 * Maps a MetricDimension enum to its string value and back.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.core.metadb.repo.monitor.MetricDimension;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class MetricDimensionConvert implements AttributeConverter<MetricDimension, String> {

    @Override
    public String convertToDatabaseColumn(MetricDimension enumValue) {
        // A null attribute is written as the EMPTY constant's value rather than as SQL null.
        return enumValue == null ? MetricDimension.EMPTY.getValue() : enumValue.getValue();
    }

    @Override
    public MetricDimension convertToEntityAttribute(String value) {
        // Every stored value, null included, is resolved by fromValue without a check here.
        return MetricDimension.fromValue(value);
    }
}
