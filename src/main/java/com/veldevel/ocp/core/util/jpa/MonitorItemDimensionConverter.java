/*
 * Stores a MonitorItemDimension as its string value and looks it up again on read. Null is written
 * as null, and empty text reads back as null.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.metadb.repo.monitor.MonitorItemDimension;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class MonitorItemDimensionConverter implements AttributeConverter<MonitorItemDimension, String> {

    @Override
    public String convertToDatabaseColumn(MonitorItemDimension monitorItemDimension) {
        if (monitorItemDimension == null) {
            return null;
        }
        return monitorItemDimension.getValue();
    }

    @Override
    public MonitorItemDimension convertToEntityAttribute(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        // How a value that matches no dimension is resolved is left to fromValue.
        return MonitorItemDimension.fromValue(value);
    }

}
