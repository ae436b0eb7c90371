/*
 * Reads watched parameter rows, either through Specification filters or as all rows for one
 * WatchedScenario.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.constant.ob.cluster.WatchedScenario;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObWatchedParameterEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObWatchedParameterRepository extends JpaRepository<ObWatchedParameterEntity, Long>,
        JpaSpecificationExecutor<ObWatchedParameterEntity> {

    /**
     * A scenario with no rows yields an empty list.
     */
    List<ObWatchedParameterEntity> findAllByScenario(WatchedScenario scenario);
}
