/*
 * Spring Data JPA repository for a cluster's JVM environment configuration, with lookup and
 * deletion by cluster id.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObJvmEnvConfigEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

public interface ObJvmEnvConfigRepository extends JpaRepository<ObJvmEnvConfigEntity, Long>,
        JpaSpecificationExecutor<ObJvmEnvConfigEntity> {

    /**
     * More than one row for the cluster makes the Optional lookup fail.
     */
    Optional<ObJvmEnvConfigEntity> findByClusterId(Long clusterId);

    /**
     * Derived delete that runs in a transaction and removes each configuration row of the cluster
     * after loading it.
     */
    @Transactional
    @Modifying
    void deleteByClusterId(Long clusterId);
}
