/*
 * Reads and deletes per-zone unit quota rows of tenants, found by tenant id alone or together with
 * a zone name.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantZoneUnitQuotaEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface ObTenantZoneUnitQuotaRepository extends JpaRepository<ObTenantZoneUnitQuotaEntity, Long> {

    Optional<ObTenantZoneUnitQuotaEntity> findByTenantIdAndZoneName(Long tenantId, String zoneName);

    List<ObTenantZoneUnitQuotaEntity> findAllByTenantId(Long tenantId);

    @Transactional
    void deleteByTenantId(Long tenantId);

    @Transactional
    void deleteByTenantIdAndZoneName(Long tenantId, String zoneName);

    @Transactional
    void deleteByTenantIdIn(Collection<Long> tenantIds);

}
