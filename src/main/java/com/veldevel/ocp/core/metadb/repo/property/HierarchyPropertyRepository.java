/*
 * Repository for properties scoped by a type and a target identifier, each holding a key. Queries
 * fetch one property by all three values, or lists by type or by key and type. A bulk delete
 * removes every property of one target.
 */
package com.veldevel.ocp.core.metadb.repo.property;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface HierarchyPropertyRepository
    extends JpaRepository<HierarchyPropertyEntity, Long>, JpaSpecificationExecutor<HierarchyPropertyEntity> {

    /**
     * Derived queries bind arguments by position, so the first parameter, although named property,
     * is matched against type.
     */
    Optional<HierarchyPropertyEntity> findByTypeAndTargetIdentifierAndKey(String property, String targetIdentifier,
        String key);

    List<HierarchyPropertyEntity> findAllByType(String type);

    List<HierarchyPropertyEntity> findAllByKeyAndType(String key, String type);

    /**
     * clearAutomatically detaches all managed entities after the delete so none linger as deleted
     * rows; flushAutomatically runs first so unsaved changes are not lost by that clear.
     */
    @Modifying(clearAutomatically = true, flushAutomatically = true)
    @Query("delete from HierarchyPropertyEntity h where h.type = :type and h.targetIdentifier = :targetIdentifier")
    int deleteByTypeAndTargetIdentifier(@Param("type") String type, @Param("targetIdentifier") String targetIdentifier);
}
