/*
 * Stores and queries tenant rows through Spring Data JPA, using finders keyed by cluster and
 * tenant ids, entity-graph reads that fetch associations up front, and bulk updates that each
 * change one or two columns. Each update opens a transaction if none is active and flushes pending
 * entity changes first, so the statement sees them. It returns the rows the database reports as
 * updated, so zero means no row matched. Tenant entities already loaded in the same persistence
 * context keep their old values until they are reloaded.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.constant.ob.tenant.ServiceNameStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantStatus;
import com.veldevel.ocp.core.constant.ob.tenant.ZoneDeployMode;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.obsdk.accessor.standby.model.LogTransportMode;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantArbitrationStatus;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObTenantRepository
        extends JpaRepository<ObTenantEntity, Long>, JpaSpecificationExecutor<ObTenantEntity> {

    /**
     * Loads every tenant with the associations listed in the named graph obTenantEntity.all
     * fetched in the same query instead of lazily.
     */
    @Override
    @EntityGraph(value = "obTenantEntity.all")
    List<ObTenantEntity> findAll();

    @Override
    @EntityGraph(value = "obTenantEntity.all")
    List<ObTenantEntity> findAllById(Iterable<Long> ids);

    /**
     * Applies the same graph to filtered, paged reads, so each page arrives with its associations
     * already loaded.
     */
    @Override
    @EntityGraph(value = "obTenantEntity.all")
    Page<ObTenantEntity> findAll(Specification<ObTenantEntity> spec, Pageable pageable);

    /**
     * The underscore fixes the path as obCluster.id, the metadata key of the owning cluster,
     * matched together with the tenant name.
     */
    Optional<ObTenantEntity> findByObCluster_IdAndName(Long clusterId, String name);

    List<ObTenantEntity> findByObCluster_Id(Long clusterId);

    /**
     * Matches obCluster.id, while the next finder matches obCluster.obClusterId, a different field
     * of the cluster, so the two finders take different ids and are not interchangeable.
     */
    Optional<ObTenantEntity> findByObCluster_IdAndObTenantId(Long clusterId, Long obTenantId);

    Optional<ObTenantEntity> findByObCluster_ObClusterIdAndObTenantId(Long obClusterId, Long obTenantId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.name = ?2 where e.id = ?1")
    int updateName(Long id, String newName);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.locked = ?2 where e.id = ?1")
    int updateLockStatus(Long id, Boolean locked);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.readonly = ?2 where e.id = ?1")
    int updateReadonlyStatus(Long id, Boolean readonly);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.primaryZone = ?2 where e.id = ?1")
    int updatePrimaryZone(Long id, String primaryZone);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.zoneListStr = ?2 where e.id = ?1")
    int updateZoneList(Long id, String zoneList);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.locality = ?2 where e.id = ?1")
    int updateLocality(Long id, String locality);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.description = ?2 where e.id = ?1")
    int updateDescription(Long id, String description);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.status = ?2 where e.id = ?1")
    int updateStatus(Long id, TenantStatus status);

    /**
     * Sets one status on all listed ids in a single statement, so the count can be lower than
     * ids.size() when some ids have no row.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.status = ?2 where e.id in (?1)")
    int batchUpdateStatus(List<Long> ids, TenantStatus status);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.arbitrationStatus = ?2 where e.id = ?1")
    int updateArbitrationStatus(Long id, TenantArbitrationStatus arbitrationStatus);

    /**
     * List overload of the method above, applying one arbitration status to every listed tenant.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.arbitrationStatus = ?2 where e.id in (?1)")
    int updateArbitrationStatus(List<Long> ids, TenantArbitrationStatus arbitrationStatus);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.role = ?2 where e.id = ?1")
    int updateRole(Long id, TenantRole role);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.primaryTenant = ?2 where e.id = ?1")
    int updatePrimaryTenant(Long id, ObTenantEntity primaryTenant);

    /**
     * Native SQL that repoints every tenant whose primary_tenant_id equals the old id. For
     * example, all standbys of tenant 7 move to tenant 9 in one statement. Names here are table
     * columns, not entity fields.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ob_tenant set primary_tenant_id = ?2 where primary_tenant_id = ?1", nativeQuery = true)
    int batchUpdatePrimaryTenant(Long oldPrimaryTenantId, Long newPrimaryTenantId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.logTransportMode = ?2 where e.id = ?1")
    int updateLogTransportMode(Long id, LogTransportMode logTransportMode);

    /**
     * Covers every tenant of one cluster, matched through obCluster.id.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.status = ?2 where e.obCluster.id = ?1")
    int updateStatusByCluster(Long clusterId, TenantStatus status);

    /**
     * Native SQL, so status is a plain string written unchanged into the column and must already
     * be in the stored form. By contrast, batchUpdateStatus takes the TenantStatus enum and leaves
     * conversion to the entity mapping.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ob_tenant set status = ?2 where id in ?1", nativeQuery = true)
    int batchUpdateTenantStatus(List<Long> ids, String status);

    /**
     * Returns ids only, without loading any entity.
     */
    @Query("SELECT e.id FROM ObTenantEntity e")
    List<Long> findAllIds();

    /**
     * Each row holds the tenant id followed by its cluster_id, in that order.
     */
    @Query(value = "SELECT id, cluster_id FROM ob_tenant", nativeQuery = true)
    List<Long[]> findAllIdsWithClusterId();

    List<ObTenantEntity> findAllByPrimaryTenantId(Long tenantId);

    /**
     * Counts tenants whose primaryTenant points at the given id; the result is zero when none
     * does.
     */
    @Query("select count(e) from ObTenantEntity e where e.primaryTenant.id = :primaryTenantId")
    int countStandbyTenantByTenantId(@Param("primaryTenantId") Long primaryTenantId);

    /**
     * Lower-cases both sides, so looking up "SvcA" matches a stored "svca". A list is returned
     * because nothing here enforces unique service names.
     */
    @Query("SELECT e FROM ObTenantEntity e WHERE lower(e.serviceName) = lower(?1)")
    List<ObTenantEntity> findAllByServiceName(String name);

    /**
     * Writes the service name and its status in one statement, so both change together.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.serviceName = ?2, e.serviceNameStatus = ?3 where e.id = ?1")
    int updateTenantServiceName(Long id, String serviceName, ServiceNameStatus serviceNameStatus);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.serviceName = ?2, e.serviceNameStatus = ?3 where e.id in (?1)")
    int batchUpdateTenantServiceName(List<Long> ids, String serviceName, ServiceNameStatus serviceNameStatus);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.tdeCmkId = ?2 where e.id in (?1)")
    int batchUpdateTenantTdeCmkId(List<Long> ids, Long tdeCmkId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObTenantEntity e set e.zoneDeployMode = ?2 where e.id = ?1")
    int updateZoneDeployMode(Long id, ZoneDeployMode zoneDeployMode);

}
