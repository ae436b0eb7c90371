package com.veldevel.ocp.core.property;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A resolved property value with the update time of the row it came from; null for global values.
 */
@Data
@AllArgsConstructor
public class HierarchyPropertyValueWithTime {

    private String value;
    private OffsetDateTime updateTime;
}
