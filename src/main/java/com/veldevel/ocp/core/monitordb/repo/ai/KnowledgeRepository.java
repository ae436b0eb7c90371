/*
 * Spring Data JPA repository for KnowledgeEntity with lookups by type, by name and by type plus a
 * set of statuses, and transactional bulk updates of status and embedding model. Like every bulk
 * JPQL update, the updates leave entities already loaded with their old values.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import com.veldevel.ocp.core.constant.ai.KnowledgeStatus;
import com.veldevel.ocp.core.constant.ai.KnowledgeType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface KnowledgeRepository
        extends JpaRepository<KnowledgeEntity, Long>, JpaSpecificationExecutor<KnowledgeEntity> {

    List<KnowledgeEntity> findAllByTypeEquals(KnowledgeType type);

    /**
     * Gives null when no row matches; more than one match throws.
     */
    KnowledgeEntity findByName(String name);

    /**
     * Rolls back on any exception, checked ones included.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("update KnowledgeEntity k set k.status = :status where k.id = :knowledgeId")
    void updateKnowledgeStatus(@Param("knowledgeId") Long id, @Param("status") KnowledgeStatus status);

    @Query("select k from KnowledgeEntity k where k.type = :type and k.status in (:statusList)")
    List<KnowledgeEntity> findAllByTypeEqualsAndStatusIn(KnowledgeType type, List<KnowledgeStatus> statusList);

    /**
     * Status and model change in one statement, so both move together. The enum literal has to be
     * written with its fully qualified class name in JPQL.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("update KnowledgeEntity k set k.status = com.veldevel.ocp.core.constant.ai.KnowledgeStatus.EMBEDDED, k.embeddingModelId = :modelId where k.id = :knowledgeId")
    void updateKnowledgeStatusToEmbedded(@Param("knowledgeId") Long id, @Param("modelId") Long modelId);

}
