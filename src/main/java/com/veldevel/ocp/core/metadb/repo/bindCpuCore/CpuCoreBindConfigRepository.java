/*
 * Spring Data JPA repository for CPU core binding configs within a cluster. Lookups go by target
 * type or by zone name, and one JPQL query filters a cluster by a list of zones.
 */
package com.veldevel.ocp.core.metadb.repo.bindCpuCore;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CpuCoreBindConfigRepository extends JpaSpecificationExecutor<CpuBindCoreConfigEntity>,
        JpaRepository<CpuBindCoreConfigEntity, Long> {

    List<CpuBindCoreConfigEntity> findByClusterIdAndTargetType(Long clusterId, String targetType);

    /**
     * Single-result derived query: it returns null when no row matches and throws if more than one
     * row matches the cluster and zone.
     */
    CpuBindCoreConfigEntity findByClusterIdAndZoneName(Long clusterId, String zoneName);

    /**
     * Named parameters bind the zoneNames list into the IN clause, which returns every config of
     * the cluster whose zone is in that list.
     */
    @Query("SELECT c FROM CpuBindCoreConfigEntity c WHERE c.clusterId =:clusterId AND c.zoneName IN (:zoneNames)")
    List<CpuBindCoreConfigEntity> listCpuBindCoreConfigByClusterIdAndZoneNames(@Param("clusterId") Long clusterId,
            @Param("zoneNames") List<String> zoneNames);
}
