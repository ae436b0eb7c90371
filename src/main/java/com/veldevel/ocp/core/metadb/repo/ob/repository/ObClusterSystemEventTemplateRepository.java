/*
 * Spring Data JPA repository for cluster system event template entities keyed by a Long id, adding
 * nothing beyond the inherited CRUD, paging and Specification queries.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterSystemEventTemplateEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObClusterSystemEventTemplateRepository
        extends JpaRepository<ObClusterSystemEventTemplateEntity, Long>,
        JpaSpecificationExecutor<ObClusterSystemEventTemplateEntity> {

}
