/*
 * Spring Data JPA repository for large model provider rows, with inherited CRUD and specification
 * queries plus one lookup by provider id.
 */
package com.veldevel.ocp.core.metadb.repo.aiassistant.repository;

import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.LargeModelProviderEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface LargeModelProviderRepository extends JpaRepository<LargeModelProviderEntity, Long>,
        JpaSpecificationExecutor<LargeModelProviderEntity> {

    /**
     * Returns an empty Optional when no row matches.
     */
    Optional<LargeModelProviderEntity> findByRagProviderId(Long providerId);

}
