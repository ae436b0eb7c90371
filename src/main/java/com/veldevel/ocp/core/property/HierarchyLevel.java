package com.veldevel.ocp.core.property;

import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyEntity;

import java.util.List;
import java.util.Map;

/**
 * One level of a hierarchical property: the targets of one type and the values stored for them.
 */
public abstract class HierarchyLevel<Type, TypeID> {

    abstract TypeID getId(Type target);

    abstract String getValueById(TypeID id);

    abstract HierarchyPropertyEntity setValueById(TypeID id, String value);

    /**
     * Values stored at this level, by target id.
     */
    abstract Map<TypeID, String> getValues();

    abstract List<Type> getTargets();

    abstract Type getTargetById(TypeID id);

    abstract List<Type> getTargetByIds(List<TypeID> ids);
}
