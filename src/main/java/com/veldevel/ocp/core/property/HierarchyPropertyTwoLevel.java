/*
 * Resolves a property for one level of targets, falling back to the global property. A non-blank
 * value stored for the target wins; otherwise PropertyService supplies the value for the same key.
 * The level object passed to the constructor supplies both the stored values and the target
 * lookups.
 */
package com.veldevel.ocp.core.property;

import com.veldevel.ocp.common.util.MapUtils;
import com.veldevel.ocp.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@NoArgsConstructor
public class HierarchyPropertyTwoLevel<Type, TypeID> extends AbstractHierarchyProperty<Type, TypeID> {

    String key;

    @Autowired
    PropertyService propertyService;

    public HierarchyPropertyTwoLevel(String key, HierarchyLevel<Type, TypeID> level) {
        this.key = key;
        this.lastLevel = level;
    }

    @Override
    String getRawValueById(TypeID typeID) {
        String level1Value = lastLevel.getValueById(typeID);
        // Blank values, such as whitespace only, count as unset and fall back to the global value.
        if (StringUtils.isNotBlank(level1Value)) {
            return level1Value;
        } else {
            return propertyService.getProperty(this.key);
        }
    }

    @Override
    Map<TypeID, String> getRawValues() {
        Map<TypeID, String> values = lastLevel.getValues();
        // With no stored rows the result is an empty map, even when a global value exists.
        if (MapUtils.isEmpty(values)) {
            return new HashMap<>();
        }
        List<TypeID> ids = new ArrayList<>(values.keySet());
        // Only ids that have a stored row and whose target still exists appear in the result;
        // stored rows for ids 1 and 2, with only target 1 found, yield a single entry.
        List<Type> targets = lastLevel.getTargetByIds(ids);
        return targets.stream()
            .collect(Collectors.toMap(it -> this.lastLevel.getId(it), it -> {
                TypeID type1Id = this.lastLevel.getId(it);
                // level1 has value
                String value = values.get(type1Id);
                if (StringUtils.isNotBlank(value)) {
                    return value;
                }
                // get from ocp
                return propertyService.getProperty(this.key);
            }));
    }

}
