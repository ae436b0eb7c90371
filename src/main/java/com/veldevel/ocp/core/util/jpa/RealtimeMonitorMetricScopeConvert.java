/*
 * Converts the realtime monitor metric scope enum to and from its string value for a JPA column,
 * leaving the reverse lookup to the enum's fromValue.
 */
package com.veldevel.ocp.core.util.jpa;

import com.veldevel.ocp.core.metadb.repo.monitor.RealtimeMonitorMetricScope;

import jakarta.persistence.AttributeConverter;

public class RealtimeMonitorMetricScopeConvert implements AttributeConverter<RealtimeMonitorMetricScope, String> {

    @Override
    public String convertToDatabaseColumn(RealtimeMonitorMetricScope enumValue) {
        // A null attribute is stored as the UNKNOWN constant's value instead of a null column, so
        // reading the row back passes that string to fromValue rather than null.
        return (enumValue == null) ? RealtimeMonitorMetricScope.UNKNOWN.getValue() : enumValue.getValue();
    }

    @Override
    public RealtimeMonitorMetricScope convertToEntityAttribute(String value) {
        return RealtimeMonitorMetricScope.fromValue(value);
    }

}
