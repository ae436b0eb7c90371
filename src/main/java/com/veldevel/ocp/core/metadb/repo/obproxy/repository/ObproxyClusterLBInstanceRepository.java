/*
 * Reads and removes rows that pair an obproxy cluster with a load-balancer instance. They can be
 * looked up by instance alone or by cluster plus instance, and all pairings of one instance can be
 * deleted together.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyLBInstanceEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

public interface ObproxyClusterLBInstanceRepository
        extends JpaRepository<ObproxyLBInstanceEntity, Long>, JpaSpecificationExecutor<ObproxyLBInstanceEntity> {

    List<ObproxyLBInstanceEntity> findAllByObproxyClusterIdAndLbInstanceId(Long obproxyClusterId, Long lbInstanceId);

    List<ObproxyLBInstanceEntity> findAllByLbInstanceId(Long lbInstanceId);

    @Transactional
    void deleteAllByLbInstanceId(Long lbInstanceId);

}
