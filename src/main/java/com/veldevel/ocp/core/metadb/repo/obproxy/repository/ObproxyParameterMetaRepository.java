/*
 * Gives CRUD, paging and Specification queries over parameter meta rows through the inherited
 * Spring Data interfaces, with no custom methods.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.repository;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyParameterMetaEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObproxyParameterMetaRepository
        extends JpaRepository<ObproxyParameterMetaEntity, Long>,
        JpaSpecificationExecutor<ObproxyParameterMetaEntity> {
}
