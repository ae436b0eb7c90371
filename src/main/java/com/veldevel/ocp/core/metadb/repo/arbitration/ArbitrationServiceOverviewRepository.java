/*
 * Spring Data repository over ArbitrationServiceOverview rows that adds one JPQL query mapping
 * service ids to host ids.
 */
package com.veldevel.ocp.core.metadb.repo.arbitration;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ArbitrationServiceOverviewRepository extends JpaRepository<ArbitrationServiceOverview, Long> {

    /**
     * Returns one host id per matching row, so the result repeats a host that carries several
     * services, and ids with no row add nothing.
     */
    @Query(value = "SELECT a.hostId FROM ArbitrationServiceOverview a WHERE a.id IN (:arbitrationServiceIds)")
    List<Long> findAllHostIdsByArbitrationServiceIds(
            @Param("arbitrationServiceIds") List<Long> arbitrationServiceIds);

}
