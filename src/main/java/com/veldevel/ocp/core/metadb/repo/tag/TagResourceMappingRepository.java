/*
 * Repository for links between tags and resources. Each link holds a tag id, a resource id and a
 * TagResourceType. Derived queries filter links by combinations of tag ids, resource ids and
 * resource type. Other methods delete links by resource or by tag, and one JPQL query projects
 * every link into a type-and-id pair.
 */
package com.veldevel.ocp.core.metadb.repo.tag;

import com.veldevel.ocp.common.lang.Pair;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface TagResourceMappingRepository extends JpaSpecificationExecutor<TagResourceMappingEntity>,
        JpaRepository<TagResourceMappingEntity, Long> {
    List<TagResourceMappingEntity> findAllByTagIdIn(List<Long> tagIds);

    List<TagResourceMappingEntity> findAllByTagIdInAndResourceType(List<Long> tagIds, TagResourceType resourceType);

    List<TagResourceMappingEntity> findAllByResourceIdInAndResourceType(List<Long> resourceIds,
            TagResourceType resourceType);


    List<TagResourceMappingEntity> findAllByTagIdAndResourceIdInAndResourceType(Long tagId, List<Long> resourceIds,
            TagResourceType resourceType);

    List<TagResourceMappingEntity> findAllByTagIdInAndResourceIdAndResourceType(List<Long> tagIds, Long resourceId,
            TagResourceType resourceType);

    void deleteAllByResourceIdAndResourceType(Long resourceId, TagResourceType resourceType);

    void deleteAllByTagId(Long tagId);

    /**
     * Builds one Pair per row through a constructor expression over the whole table, so duplicate
     * pairs are kept.
     */
    @Query("SELECT new com.veldevel.ocp.common.lang.Pair(e.resourceType, e.resourceId) from TagResourceMappingEntity e")
    List<Pair<TagResourceType, Long>> findAllResourceTypeAndResourceId();
}
