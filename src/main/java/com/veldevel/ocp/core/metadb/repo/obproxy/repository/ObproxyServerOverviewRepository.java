/*
 * Adds to inherited CRUD a projection that collects host ids from server overview rows for a list
 * of clusters.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerOverview;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ObproxyServerOverviewRepository
        extends JpaRepository<ObproxyServerOverview, Long> {

    /**
     * Returns one id per matching row, so a host that appears in several rows appears several
     * times.
     */
    @Query("SELECT a.hostId FROM ObproxyServerOverview a WHERE a.obproxyClusterId IN (:obproxyClusterIds)")
    List<Long> findAllHostIdsByObproxyClusterIds(@Param("obproxyClusterIds") List<Long> obproxyClusterIds);
}
