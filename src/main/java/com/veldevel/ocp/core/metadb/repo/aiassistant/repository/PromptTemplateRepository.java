/*
 * Spring Data JPA repository for prompt template rows, with inherited CRUD and specification
 * queries plus a lookup by type string.
 */
package com.veldevel.ocp.core.metadb.repo.aiassistant.repository;

import com.veldevel.ocp.core.metadb.repo.aiassistant.entity.PromptTemplateEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PromptTemplateRepository extends JpaSpecificationExecutor<PromptTemplateEntity>,
        JpaRepository<PromptTemplateEntity, Long> {

    /**
     * Returns an empty Optional when no template has this type.
     */
    Optional<PromptTemplateEntity> findByType(String type);
}
