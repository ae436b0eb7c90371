/*
 * Spring Data JPA repository for KnowledgeComponentEntity with a derived lookup by name.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface KnowledgeComponentRepository
        extends JpaRepository<KnowledgeComponentEntity, Long>, JpaSpecificationExecutor<KnowledgeComponentEntity> {

    /**
     * Gives null when no row matches; more than one match throws.
     */
    KnowledgeComponentEntity findByName(String name);

}
