/*
 * Spring Data JPA repository for document chunks, mostly native SQL. It finds chunks whose
 * document needs embedding with a given model, runs nearest-neighbour search by L2 distance with
 * or without a knowledge id filter, and runs full-text search over chunk text.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface KnowledgeDocChunkRepository
        extends JpaRepository<KnowledgeDocChunkEntity, Long>, JpaSpecificationExecutor<KnowledgeDocChunkEntity> {
    /**
     * Picks chunks whose document has no embedding model or a different one. For modelId 3 this
     * matches documents with model null or 5 but not 3. The explicit null test is needed because
     * <> is never true against NULL.
     */
    @Query(nativeQuery = true, value = "select * from ai_knowledge_doc_chunk chunk where chunk.doc_id in (select id from ai_knowledge_doc doc where (doc.embedding_model_id is null or doc.embedding_model_id <> :modelId) and doc.knowledge_id = :knowledgeId)")
    List<KnowledgeDocChunkEntity> listDocChunkByKnowledgeIdAndModelIdNot(@Param("knowledgeId") Long knowledgeId, @Param("modelId") Long modelId);

    /**
     * APPROXIMATE allows an index-based nearest-neighbour scan, so the topK rows closest to vector
     * may not be the exact closest ones. Only the listed knowledge ids are searched.
     */
    @Query(nativeQuery = true, value = "select * from ai_knowledge_doc_chunk where knowledge_id in (:knowledgeIds) order by l2_distance(embedding, :vector) APPROXIMATE LIMIT :topK")
    List<KnowledgeDocChunkEntity> vectorSearch(@Param("knowledgeIds") List<Long> knowledgeIds, @Param("vector") String vector, @Param("topK") Integer topK);

    /**
     * Same search across all chunks of every knowledge id.
     */
    @Query(nativeQuery = true, value = "select * from ai_knowledge_doc_chunk order by l2_distance(embedding, :vector) APPROXIMATE LIMIT :topK")
    List<KnowledgeDocChunkEntity> vectorSearch(@Param("vector") String vector, @Param("topK") Integer topK);

    /**
     * MATCH AGAINST needs a full-text index on chunk. The topK limit caps the rows returned.
     */
    @Query(nativeQuery = true, value = "select * from ai_knowledge_doc_chunk where match (chunk) against(:query) limit :topK")
    List<KnowledgeDocChunkEntity> fulltextSearch(String query, Integer topK);

}
