/*
 * Spring Data JPA repository for per-tenant log backup storage rows keyed by a Long id, with
 * derived queries that look a row up by tenant id or delete a tenant's rows.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantLogBackupStorageEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

public interface LogBackupStorageRepository extends JpaRepository<ObTenantLogBackupStorageEntity, Long>, JpaSpecificationExecutor<ObTenantLogBackupStorageEntity> {

    /**
     * Rolls back on any exception, checked ones included, so a failed derived delete leaves the
     * tenant's rows in place.
     */
    @Transactional(rollbackFor = Exception.class)
    @Modifying
    void deleteByTenantId(Long tenantId);

    Optional<ObTenantLogBackupStorageEntity> findByTenantId(Long tenantId);
}
