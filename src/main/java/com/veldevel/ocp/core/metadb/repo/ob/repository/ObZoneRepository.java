/*
 * Reads and updates zone rows, keyed by owning cluster id plus zone name. Besides the entity
 * finders, three JPQL queries build ObZoneOverview projections that carry a server count. Bulk
 * updates change one column of one named zone and return the rows updated. These updates flush
 * pending entity changes first and do not refresh zone entities already loaded in the persistence
 * context.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.constant.ob.cluster.ObZoneStatus;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface ObZoneRepository extends JpaRepository<ObZoneEntity, Long>, JpaSpecificationExecutor<ObZoneEntity> {

    Optional<ObZoneEntity> findByCluster_IdAndName(Long clusterId, String name);

    /**
     * The LEFT JOIN keeps zones that have no servers, and count(s) counts only joined servers. So
     * a zone with three servers reports 3, and a zone with none reports 0 instead of dropping out.
     * GROUP BY e gives one row per zone, and the selected values must stay in the order of the
     * ObZoneOverview constructor.
     */
    @Query("SELECT NEW com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview( "
            + "e.id, e.name, e.cluster.id, e.idcId, e.architecture, e.status, e.innerStatus, e.packageOperatingSystem, "
            + "count(s) as serverCount) "
            + "FROM ObZoneEntity e LEFT JOIN e.servers s "
            + "WHERE e.cluster.id = ?1 AND e.name = ?2 "
            + "GROUP BY e ")
    Optional<ObZoneOverview> findOverviewByClusterIdAndName(Long clusterId, String name);

    /**
     * Same projection for every zone of one cluster; an unknown cluster gives an empty list.
     */
    @Query("SELECT NEW com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview( "
            + "e.id, e.name, e.cluster.id, e.idcId, e.architecture, e.status, e.innerStatus, e.packageOperatingSystem, "
            + "count(s) as serverCount) "
            + "FROM ObZoneEntity e LEFT JOIN e.servers s "
            + "where e.cluster.id = ?1 "
            + "GROUP BY e ")
    List<ObZoneOverview> findOverviewByClusterId(Long clusterId);

    /**
     * Same projection across all clusters, one row per zone.
     */
    @Query("SELECT NEW com.veldevel.ocp.core.metadb.repo.ob.entity.ObZoneOverview( "
            + "e.id, e.name, e.cluster.id, e.idcId, e.architecture, e.status, e.innerStatus, e.packageOperatingSystem, "
            + "count(s) as serverCount) "
            + "FROM ObZoneEntity e LEFT JOIN e.servers s "
            + "GROUP BY e ")
    List<ObZoneOverview> findAllOverviews();

    List<ObZoneEntity> findAllByCluster_Id(Long clusterId);

    /**
     * A result of zero means the cluster has no zone with that name.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObZoneEntity e set e.status = ?3 "
            + " where e.cluster.id = ?1 AND e.name = ?2")
    int updateStatus(Long clusterId, String name, ObZoneStatus status);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObZoneEntity e set e.architecture = ?3 "
            + " where e.cluster.id = ?1 AND e.name = ?2")
    int updateArch(Long clusterId, String name, String architecture);

    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObZoneEntity e set e.packageOperatingSystem = ?3 "
            + " where e.cluster.id = ?1 AND e.name = ?2")
    int updatePackageOs(Long clusterId, String name, String packageOperatingSystem);

    void deleteByCluster_IdAndName(Long clusterId, String name);

    /**
     * Update the IDC of multiple obZones.
     * @param clusterId The obCluster's ID of obZone that needs to be modified.
     * @param idcId The new IDC ID of the zones.
     * @param names  List of obZone names for batch modification.
     */
    @Transactional
    @Modifying(flushAutomatically = true)
    @Query("update ObZoneEntity e set e.idcId = ?2 "
            + " where e.cluster.id = ?1 AND e.name in (?3)")
    void updateObZone(Long clusterId, Long idcId, List<String> names);
}
