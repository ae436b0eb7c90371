/*
 * Spring Data CRUD over ObServerEntity by Long id, plus Specification filtering; each loaded
 * server brings its cluster and zone eagerly.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObServerEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObServerRepository extends JpaRepository<ObServerEntity, Long>,
        JpaSpecificationExecutor<ObServerEntity> {
}
