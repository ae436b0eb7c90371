/*
 * JPA entity for ai_knowledge_doc_chunk: one text chunk of a document with an embedding that may
 * be null, tied to its document by docId and its knowledge entry by knowledgeId.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_knowledge_doc_chunk")
public class KnowledgeDocChunkEntity {

    /**
     * The database assigns the id on insert (IDENTITY, not insertable), so it stays null until the
     * entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false, insertable = false)
    Long id;

    @Column(name = "doc_id", nullable = false)
    Long docId;

    @Column(name = "knowledge_id", nullable = false)
    Long knowledgeId;

    @Lob
    @Column(name = "chunk", nullable = false)
    String chunk;

    /**
     * Stored as a string. The repository's vector searches compare this column with l2_distance
     * against a query vector that is also passed as a string.
     */
    @Column(name = "embedding")
    String embedding;

}
