/*
 * JPA entity for one document of a knowledge base, tied to KnowledgeEntity.id through the plain
 * knowledgeId column.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * A document of a knowledge base, split into KnowledgeDocChunkEntity rows.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_knowledge_doc")
public class KnowledgeDocEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    @Column(name = "knowledge_id", nullable = false)
    Long knowledgeId;

    /**
     * Required, and at most 1024 characters.
     */
    @Column(name = "path", nullable = false, length = 1024)
    String path;

    /**
     * Nullable and separate from KnowledgeEntity.embeddingModelId, so each document records its
     * own model.
     */
    @Column(name = "embedding_model_id")
    Long embeddingModelId;
}
