package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyEntity;

import java.util.Map;

/**
 * A property whose value for a target comes from its last level, with the fallback the subclass
 * defines.
 */
public abstract class AbstractHierarchyProperty<Type, TypeID> {

    HierarchyLevel<Type, TypeID> lastLevel;

    abstract String getRawValueById(TypeID typeID);

    abstract Map<TypeID, String> getRawValues();

    public String getValue(TypeID typeID) {
        return getRawValueById(typeID);
    }

    public Map<TypeID, String> getValues() {
        return getRawValues();
    }

    public HierarchyPropertyEntity setValue(TypeID typeID, String value) {
        return lastLevel.setValueById(typeID, value);
    }
}
