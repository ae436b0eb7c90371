/*
 * Looks up whitelist group rows by group name or by owning tenant id, for one tenant or for a
 * batch.
 */
package com.veldevel.ocp.core.metadb.repo.ob.repository;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObWhitelistGroupEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ObWhitelistGroupRepository extends JpaRepository<ObWhitelistGroupEntity, Long> {

    Optional<ObWhitelistGroupEntity> findByName(String groupName);

    /**
     * The Optional return expects at most one group per tenant; several matching rows make the
     * call throw.
     */
    Optional<ObWhitelistGroupEntity> findByTenantId(Long tenantId);

    List<ObWhitelistGroupEntity> findAllByTenantIdIn(Collection<Long> tenantId);
}
