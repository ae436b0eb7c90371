/*
 * JPA entity for a knowledge base with its name, type, status and embedding model; documents point
 * at it through KnowledgeDocEntity.knowledgeId.
 */
package com.veldevel.ocp.core.monitordb.repo.ai;

import com.veldevel.ocp.core.constant.ai.KnowledgeStatus;
import com.veldevel.ocp.core.constant.ai.KnowledgeType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * A knowledge base; its documents are embedded with the model embeddingModelId.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_knowledge")
public class KnowledgeEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    @Column(name = "name", nullable = false)
    String name;

    /**
     * Type and status are required and stored by constant name, so renaming a KnowledgeType or
     * KnowledgeStatus constant leaves existing rows unreadable.
     */
    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    KnowledgeType type;

    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    KnowledgeStatus status;

    /**
     * Nullable plain id column with no relation mapped.
     */
    @Column(name = "embedding_model_id")
    Long embeddingModelId;
}
