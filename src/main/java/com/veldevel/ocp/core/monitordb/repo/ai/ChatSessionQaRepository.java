/*
 * Spring Data JPA repository for ChatSessionQaEntity, with a derived query that lists every QA row
 * of one session by sessionId.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ChatSessionQaRepository
        extends JpaRepository<ChatSessionQaEntity, Long>, JpaSpecificationExecutor<ChatSessionQaEntity> {

    List<ChatSessionQaEntity> findAllBySessionIdEquals(Long sessionId);

}
