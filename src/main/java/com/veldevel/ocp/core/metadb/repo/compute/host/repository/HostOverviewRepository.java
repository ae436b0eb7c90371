package com.veldevel.ocp.core.metadb.repo.compute.host.repository;

import com.veldevel.ocp.common.lang.Pair;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostOverviewEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface HostOverviewRepository extends JpaRepository<HostOverviewEntity, Long> {

    /**
     * Pairs of host id and inner IP address for the given ids; unknown ids are skipped.
     */
    @Query("select new com.veldevel.ocp.common.lang.Pair(e.id, e.innerIpAddress) from HostOverviewEntity e"
            + " WHERE e.id in (:ids)")
    List<Pair<Long, String>> findAllIdNamePairByIdsIn(@Param("ids") List<Long> ids);
}
