/*
 * Spring Data JPA repository for cluster license records, with deletion by cluster and lookup
 * across a set of clusters.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObLicenseInfoEntity;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ObLicenseRepository extends JpaRepository<ObLicenseInfoEntity, Long>, JpaSpecificationExecutor<ObLicenseInfoEntity> {

    /**
     * Uses the jakarta Transactional annotation, and Spring Data deletes each matching license row
     * after loading it.
     */
    @Transactional
    void deleteObLicenseInfoEntitiesByClusterId(Long obClusterId);

    /**
     * Returns the licenses of every listed cluster in a single query.
     */
    List<ObLicenseInfoEntity> findAllByClusterIdIn(Collection<Long> obClusterIds);
}
