/*
 * Spring Data JPA repository for the cluster overview entity mapped on ob_cluster. It offers
 * lookups by name or host, an id listing, a bulk detach of arbitration services and a filtered
 * listing.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface ObClusterOverviewRepository extends JpaRepository<ObClusterOverviewEntity, Long>,
        JpaSpecificationExecutor<ObClusterOverviewEntity> {

    ObClusterOverviewEntity findByObClusterIdAndName(Long clusterId, String name);

    /**
     * Native SQL finds the cluster that owns any server on the host. Because the return type is
     * Optional, a host whose servers belong to more than one cluster makes the call fail instead
     * of picking one.
     */
    @Query(value = "SELECT * FROM ob_cluster WHERE id IN "
            + "(SELECT cluster_id FROM ob_server WHERE host_id = :hostId)", nativeQuery = true)
    Optional<ObClusterOverviewEntity> findByHostId(@Param("hostId") Long hostId);

    @Query("SELECT a.id FROM ObClusterOverviewEntity a")
    List<Long> findAllIds();

    /**
     * The bulk JPQL update writes straight to the table and returns the number of clusters
     * changed. Overview entities already loaded in the current persistence context keep their old
     * arbitrationServiceId.
     */
    @Modifying
    @Transactional
    @Query("UPDATE ObClusterOverviewEntity e SET e.arbitrationServiceId=null WHERE e.arbitrationServiceId IN (?1)")
    int eraseArbitrationServiceIdIn(List<Long> arbitrationServiceIds);

    /**
     * Both comparisons are SQL inequalities, so rows whose status or name is null never match
     * either one.
     */
    @Query("SELECT a FROM ObClusterOverviewEntity a WHERE a.status != (?1) AND a.name != (?2)")
    List<ObClusterOverviewEntity> findByStatusNotAndNameNot(ObClusterStatus obClusterStatus,
                                                            String sys);

}
