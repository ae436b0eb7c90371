/*
 * Spring Data repository for organization rows. Derived finders look organizations up by external
 * id, parent external id, name or id. Native SQL queries join organizations to their resource
 * bindings and list the user ids in an organization. A JPQL constructor query turns every
 * organization into an id-name pair.
 */
package com.veldevel.ocp.core.metadb.repo.organization.repository;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface OrganizationRepository extends JpaRepository<OrganizationEntity, Long>,
        JpaSpecificationExecutor<OrganizationEntity> {

    /**
     * The where clause filters on columns of the joined binding table, so only organizations with
     * a binding row for that resource id and type are returned. The selected columns are what the
     * entity is filled from.
     */
    @Query(value = "select o.id, o.external_id, o.name, o.create_time, o.update_time, o.creator_id, o.parent_external_id "
            + "from iam_organization o left join iam_organization_resource ore "
            + "on o.id = ore.organization_id "
            + "where ore.resource_id = ?1 and ore.resource_type = ?2",
            nativeQuery = true)
    List<OrganizationEntity> listResourceOrganization(Long resourceId, String resourceType);

    @Query(value = "select id from iam_user where organization_id = ?1", nativeQuery = true)
    List<Long> listUsers(Long organizationId);

    Optional<OrganizationEntity> findByExternalId(String externalId);

    List<OrganizationEntity> findByParentExternalId(String parentExternalId);

    Optional<OrganizationEntity> findOrganizationEntityByName(String name);

    Optional<OrganizationEntity> findOrganizationEntityById(Long id);

    List<OrganizationEntity> findOrganizationEntitiesByIdIn(List<Long> id);

    /**
     * Each Pair is built inside the query, so no full entities are loaded, and an empty table
     * gives an empty list.
     */
    @Query(value = "select new com.veldevel.ocp.common.lang.Pair(e.id, e.name) from OrganizationEntity e")
    List<Pair<Long, String>> findAllIdNamePair();

}
