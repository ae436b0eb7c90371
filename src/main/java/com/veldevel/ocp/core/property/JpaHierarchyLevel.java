/*
 * Implements a hierarchy level backed by a JPA repository. Target entities come from that
 * repository, while each entity's property value lives in the shared hierarchy property table
 * under three things: the entity class's simple name, the entity id as text, and the configured
 * key. The constructor fetches the property repository from the bean context and derives the
 * entity and id classes from the repository's type arguments. Every value lookup depends on the
 * entity class found there.
 */
package com.veldevel.ocp.core.property;

import com.veldevel.ocp.common.util.ClassUtils;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.HierarchyPropertyRepository;
import com.veldevel.ocp.core.util.BeanUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.jpa.repository.JpaRepository;

@Slf4j
class JpaHierarchyLevel<Entity, ID, Repo extends JpaRepository<Entity, ID>> extends HierarchyLevel<Entity, ID> {

    HierarchyPropertyRepository hierarchyPropertyRepo;
    String key;
    Repo repo;
    Class<Entity> entityType;
    Class<ID> idType;

    Function<Entity, ID> getId;


    JpaHierarchyLevel(String key, Repo repo, Function<Entity, ID> getId) {
        this.key = key;
        this.repo = repo;
        this.getId = getId;
        this.hierarchyPropertyRepo = BeanUtils.getBean(HierarchyPropertyRepository.class);
        // Entity and id classes come from JpaRepository's type arguments at positions 0 and 1;
        // either may be null when resolveTypeArgument finds no match.
        this.entityType = (Class<Entity>) resolveTypeArgument(repo.getClass(), JpaRepository.class, 0);
        this.idType = (Class<ID>) resolveTypeArgument(repo.getClass(), JpaRepository.class, 1);
    }

    @Override
    ID getId(Entity entity) {
        return this.getId.apply(entity);
    }

    @Override
    String getValueById(ID id) {
        // Returns null both when no row exists and when the row's value is null.
        return hierarchyPropertyRepo.findByTypeAndTargetIdentifierAndKey(entityType.getSimpleName(),
                id.toString(), key)
            .map(HierarchyPropertyEntity::getValue)
            .orElse(null);
    }

    @Override
    HierarchyPropertyEntity setValueById(ID id, String value) {
        // Upsert: an existing row is updated in place, otherwise a new row with type, key and
        // identifier is built; either way one save call persists it.
        HierarchyPropertyEntity entity = hierarchyPropertyRepo
            .findByTypeAndTargetIdentifierAndKey(entityType.getSimpleName(), id.toString(), key)
            .orElseGet(() -> {
                HierarchyPropertyEntity newEntity = new HierarchyPropertyEntity();
                newEntity.setType(this.entityType.getSimpleName());
                newEntity.setKey(key);
                newEntity.setTargetIdentifier(id.toString());
                return newEntity;
            });
        entity.setValue(value);
        return hierarchyPropertyRepo.save(entity);
    }

    @Override
    Map<ID, String> getValues() {
        List<HierarchyPropertyEntity> list =
            hierarchyPropertyRepo.findAllByKeyAndType(key, this.entityType.getSimpleName());
        // Only Long ids are converted back from the stored text, so a row with identifier "7"
        // becomes key 7L; any other id type yields an empty map.
        if (this.idType == Long.class) {
            return list.stream().collect(Collectors.toMap(
                it -> (ID) Long.valueOf(it.getTargetIdentifier()), HierarchyPropertyEntity::getValue
            ));
        }
        return new HashMap<>();
    }

    @Override
    List<Entity> getTargets() {
        return repo.findAll();
    }

    @Override
    Entity getTargetById(ID id) {
        return repo.findById(id).orElse(null);
    }

    @Override
    List<Entity> getTargetByIds(List<ID> ids) {
        return repo.findAllById(ids);
    }

    /**
     * Goes through the interfaces declared by the given class and loads each one by type name. It
     * returns the requested type argument of the first generic interface on that loaded type whose
     * raw type is the target, e.g. index 1 of an interface extending JpaRepository<X, Long> gives
     * Long.
     */
    private static Class<?> resolveTypeArgument(Class<?> from, Class<?> targetInterface, int index) {
        for (Class<?> clazz = from; clazz != null; clazz = clazz.getSuperclass()) {
            Type[] genericInterfaces = from.getGenericInterfaces();
            // A class that declares no interfaces gives null at once.
            if (genericInterfaces.length == 0) {
                return null;
            }
            for (Type type : genericInterfaces) {
                Class<?> aClass = ClassUtils.loadClass(type.getTypeName());
                // Interfaces that cannot be loaded are skipped.
                if (aClass == null) {
                    continue;
                }
                for (Type compileType : aClass.getGenericInterfaces()) {
                    if (compileType instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) compileType;
                        if (targetInterface == pt.getRawType()) {
                            return (Class<?>) pt.getActualTypeArguments()[index];
                        }
                    }
                }
            }
        }
        return null;
    }

}
