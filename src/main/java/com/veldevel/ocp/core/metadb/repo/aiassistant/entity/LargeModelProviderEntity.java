package com.veldevel.ocp.core.metadb.repo.aiassistant.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A provider of large models, linked to its counterpart in the RAG service by ragProviderId.
 */
@Data
@Entity
@Table(name = "ai_large_model_provider")
public class LargeModelProviderEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "rag_provider_id")
    private Long ragProviderId;
}
