/*
 * Spring Data JPA repository for KnowledgeDocEntity. It lists the document paths of a knowledge
 * id, loads documents by a set of ids and stamps the embedding model on a batch of documents.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface KnowledgeDocRepository
        extends JpaRepository<KnowledgeDocEntity, Long>, JpaSpecificationExecutor<KnowledgeDocEntity> {

    @Query("select e.path from KnowledgeDocEntity e where e.knowledgeId = :knowledgeId")
    List<String> listAllPathByKnowledgeId(@Param("knowledgeId") Long knowledgeId);

    /**
     * Runs in a transaction that rolls back on any exception, checked ones included. The bulk
     * update skips the persistence context, so documents already loaded keep the old
     * embeddingModelId.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class)
    @Query("update KnowledgeDocEntity doc set doc.embeddingModelId = :modelId where doc.id in (:docIdList)")
    void batchUpdateDocEmbeddingModelId(@Param("docIdList") List<Long> docIdList, @Param("modelId") Long modelId);

    /**
     * Derived IN query; ids that match no row are simply absent from the result.
     */
    List<KnowledgeDocEntity> findAllByIdIn(Collection<Long> ids);

}
