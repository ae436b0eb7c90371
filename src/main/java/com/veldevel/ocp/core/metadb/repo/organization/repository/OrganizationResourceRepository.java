/*
 * Spring Data repository over the rows that bind organizations to resources, each keyed by
 * organization id, resource id and resource type. Derived finders read bindings per organization,
 * per type or per resource. The delete methods remove bindings in bulk, each in its own
 * transaction.
 */
package com.veldevel.ocp.core.metadb.repo.organization.repository;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.organization.entity.ResourceEntity;

import jakarta.transaction.Transactional;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface OrganizationResourceRepository extends JpaRepository<ResourceEntity, Long>,
        JpaSpecificationExecutor<ResourceEntity> {
    List<ResourceEntity> findResourceEntityByOrganizationIdAndResourceType(Long orgId, ResourceType type);

    List<ResourceEntity> findResourceEntityByResourceType(ResourceType type);

    List<ResourceEntity> findResourceEntityByOrganizationId(Long orgId);

    Optional<ResourceEntity> findResourceEntityByOrganizationIdAndResourceIdAndResourceType(
            Long orgId, Long resourceId, ResourceType type);

    /**
     * Removes every row matching all three keys, so duplicate rows for one binding go together,
     * and no match deletes nothing.
     */
    @Transactional
    void deleteAllByOrganizationIdAndResourceIdAndResourceType(
            Long orgId, Long resourceId, ResourceType type);

    /**
     * Drops all of an organization's bindings whatever their resource type.
     */
    @Transactional
    void deleteAllByOrganizationId(Long orgId);

    @Transactional
    void deleteAllByResourceIdAndResourceType(Long resourceId, ResourceType type);

    List<ResourceEntity> findResourceEntitiesByOrganizationId(Long orgId);

    List<ResourceEntity> findResourceEntitiesByResourceIdInAndResourceType(List<Long> resourceIds, ResourceType type);
}
