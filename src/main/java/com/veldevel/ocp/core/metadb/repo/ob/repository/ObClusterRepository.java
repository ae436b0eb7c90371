/*
 * Spring Data JPA repository for the main cluster entity on ob_cluster. Most methods are finders
 * by name, type, host, arbitration service, certificate group, credential or log service cluster.
 * Single-column bulk updates either set a value outright or compare the current value before
 * setting it. Each update flushes pending changes first and returns the affected row count, apart
 * from the void methods. Two constructor-expression queries build read-only overviews with a
 * tenant count.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterMode;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.constant.ob.cluster.ObSyncStatus;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview;
import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObClusterRepository extends JpaRepository<ObClusterEntity, Long>,
        JpaSpecificationExecutor<ObClusterEntity> {

    /**
     * Matches the name and the obClusterId together. More than one matching row makes the Optional
     * lookup fail.
     */
    Optional<ObClusterEntity> getByNameAndObClusterId(String name, Long obClusterId);

    /**
     * Native SQL returns the cluster that owns any server on the host. Servers of several clusters
     * on one host make the Optional lookup fail.
     */
    @Query(value = "SELECT * from ob_cluster where id in (select cluster_id from ob_server where host_id = :hostId)",
            nativeQuery = true)
    Optional<ObClusterEntity> findClusterEntityByHostId(@Param("hostId") Long hostId);

    List<ObClusterEntity> findByName(String name);

    /**
     * The argument is used as the LIKE pattern as given, with case ignored. The caller must supply
     * any % wildcards.
     */
    List<ObClusterEntity> findByNameLikeIgnoreCase(String name);

    List<ObClusterEntity> findByNameAndType(String name, ObClusterType type);

    /**
     * Navigates to the arbitration service id, so clusters without an arbitration service never
     * match.
     */
    @Query("SELECT c FROM ObClusterEntity c WHERE c.arbitrationService.id  in (:arbIdList)")
    List<ObClusterEntity> findByArbitrationIdIn(@Param("arbIdList") List<Long> arbIdList);

    Page<ObClusterEntity> findByType(ObClusterType type, Pageable pageable);

    Optional<ObClusterEntity> findByObClusterIdAndName(Long obClusterId, String name);

    boolean existsByName(String name);

    boolean existsByNameAndType(String name, ObClusterType type);

    boolean existsByNameAndObClusterId(String name, Long obClusterId);

    boolean existsByObClusterId(Long obClusterId);

    /**
     * Overwrites the status whatever its current value. The bulk update leaves already-loaded
     * entities in the persistence context with their old status.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.status = ?2 where e.id = ?1")
    int updateStatus(Long id, ObClusterStatus status);

    /**
     * Compare-and-set on status that returns 0 when the current status differs from
     * expectedStatus. For example, if two callers both expect status A, the first moves the row
     * and gets 1, and the second finds the new status and gets 0.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.status = ?2 where e.id = ?1 and e.status = ?3")
    int compareAndUpdateStatus(Long id, ObClusterStatus status, ObClusterStatus expectedStatus);

    /**
     * Native SQL sets the foreign key column directly and does not load the cluster or its
     * association.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ob_cluster set arbitration_service_id = ?2 where id = ?1", nativeQuery = true)
    int updateArbitrationService(Long id, Long obArbitrationServiceId);

    /**
     * Sets one arbitration service for every listed cluster and returns how many rows changed.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query(value = "update ob_cluster set arbitration_service_id = ?2 where id in (?1)", nativeQuery = true)
    int updateArbitrationService(List<Long> clusterId, Long obArbitrationServiceId);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.compactionStatus = ?2 where e.id = ?1")
    int updateCompactionStatus(Long id, ObCompactionStatus compactionStatus);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.obVersion = ?2 where e.id = ?1")
    int updateObVersion(Long id, String obVersion);

    /**
     * Rolls back on any exception, checked ones included. The same rule applies to the other
     * rollbackFor updates here.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.type = ?2 where e.id = ?1")
    int updateClusterType(Long id, ObClusterType type);

    /**
     * Swaps the snapshot only if it still equals oldSnapshotId. A null oldSnapshotId compares with
     * SQL equality, which never holds, so nothing changes and 0 is returned.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.snapshotId = ?3 where e.id = ?1 and e.snapshotId = ?2")
    int updateClusterSnapshotId(Long id, Long oldSnapshotId, Long newSnapshotId);

    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.syncStatus = ?2 where e.id = ?1")
    int updateClusterSyncStatus(Long id, ObSyncStatus status);

    /**
     * Renames by old name and obClusterId rather than by id. Every row sharing that pair is
     * renamed, and the count says how many.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.name = ?3 where e.name = ?1 and e.obClusterId = ?2")
    int updateClusterName(String oldName, Long obclusterId, String newName);

    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.rootserverJson = ?2 where e.id = ?1")
    int updateRootServerJson(Long id, String rootserverJson);

    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.attributesJson = ?2 where e.id = ?1")
    int updateClusterAttributes(Long clusterId, String attributesJson);

    /**
     * Argument order must match the ObClusterOverview constructor. The LEFT JOIN keeps clusters
     * that have no tenants with a tenantCount of 0. Grouping by the entity yields one row per
     * cluster, and an unknown id yields null.
     */
    @Query("SELECT NEW com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview( e.id, e.name, e.obClusterId,"
            + " e.vpc.id, e.vpc.name, e.type, e.status, e.origin, e.syncStatus,  e.rootserverJson, e.createTime,"
            + " e.creator, e.obVersion, e.packageOperatingSystem, e.loadType, e.attributesJson,  count(t) as"
            + " tenantCount, e.clusterMode, e.logServiceClusterId) FROM ObClusterEntity e LEFT JOIN e.tenants t "
            + "where e.id = ?1 GROUP BY e")
    ObClusterOverview findOverviewById(Long id);

    /**
     * Same projection without the id filter, returning one overview per cluster.
     */
    @Query("SELECT NEW com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverview( e.id, e.name, e.obClusterId,"
            + " e.vpc.id, e.vpc.name, e.type, e.status, e.origin, e.syncStatus,  e.rootserverJson, e.createTime,"
            + " e.creator, e.obVersion, e.packageOperatingSystem, e.loadType, e.attributesJson,  count(t) as"
            + " tenantCount, e.clusterMode, e.logServiceClusterId) FROM ObClusterEntity e LEFT JOIN e.tenants t "
            + "GROUP BY e")
    List<ObClusterOverview> findAllOverviews();

    @Query("SELECT e.id FROM ObClusterEntity e")
    List<Long> findAllIds();

    /**
     * Distinct collapses duplicates, and the result order is not tied to the input list. Callers
     * cannot match names to ids by position.
     */
    @Query("SELECT distinct e.name FROM ObClusterEntity e WHERE e.id in (:ids)")
    List<String> getNamesByIds(@Param("ids") List<Long> ids);

    /**
     * Returns every id whose name is listed, so a name shared by several clusters contributes
     * several ids.
     */
    @Query("SELECT distinct e.id FROM ObClusterEntity e WHERE e.name in (:names)")
    List<Long> getIdsByNames(@Param("names") List<String> names);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.loadType = ?2 where e.id = ?1")
    int updateLoadType(Long id, LoadType loadType);

    /**
     * Returns nothing, so callers cannot tell whether the id matched a row.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.obStartTime = ?2 where e.id = ?1")
    void updateClusterObStartTime(Long clusterId, OffsetDateTime startTime);

    /**
     * Sets one status on every listed cluster in a single statement.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.status = :status where e.id in (:clusterIdList)")
    int batchUpdateClusterStatus(@Param("clusterIdList") List<Long> clusterIdList,
                                 @Param("status") ObClusterStatus status);

    /**
     * Selects clusters whose certificate group id is in the collection, navigating the certificate
     * group association.
     */
    @Query("select e from ObClusterEntity e where e.certificateGroup.id in (:certificateGroupIds)")
    List<ObClusterEntity> findAllByCertificateGroupIdIn(@Param("certificateGroupIds") Collection<Long> certificateGroupIds);

    /**
     * Native SQL writes the certificate group column directly by cluster id.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query(value = "update ob_cluster set certificate_group_id = ?2 where id = ?1", nativeQuery = true)
    int updateCertificateGroup(Long id, Long certificateGroupId);

    /**
     * Derived query that requires all three values to match.
     */
    List<ObClusterEntity> findAllByNameAndTypeAndSyncStatus(String name, ObClusterType type,
            ObSyncStatus syncStatus);

    List<ObClusterEntity> findByLogServiceClusterId(Long logServiceClusterId);

    List<ObClusterEntity> findByCredentialId(Long credentialId);

    /**
     * Returns nothing, so a missing id goes unnoticed.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.clusterMode = ?2 where e.id = ?1")
    void updateClusterMode(Long id, ClusterMode clusterMode);

    /**
     * Detaches the cluster from its log service cluster by setting the column to null.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.logServiceClusterId = null where e.id = ?1")
    int clearLogServiceClusterId(Long id);

    /**
     * Replaces the attributes JSON and clears the credential in one statement, so the two fields
     * change together or not at all.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.attributesJson = ?2, e.credentialId = null where e.id = ?1")
    int clearObjectStorageBinding(Long id, String attributesJson);

    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.credentialId = ?2 where e.id = ?1")
    int updateCredentialId(Long id, Long objectStorageCredentialId);

    @Transactional(rollbackFor = Exception.class)
    @Modifying(flushAutomatically = true)
    @Query("update ObClusterEntity e set e.attributesJson = ?2 where e.id = ?1")
    int updateAttributesJson(Long clusterId, String attributesJson);

}
