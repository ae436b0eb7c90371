/*
 * JPA mapping of ai_large_model, with each row joined eagerly to its provider row, so loading a
 * model also loads its provider.
 */
package com.veldevel.ocp.core.metadb.repo.aiassistant.entity;

import com.veldevel.ocp.core.constant.ai.ModelType;
import com.veldevel.ocp.core.constant.ai.SystemModelStatus;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A large model offered by a provider.
 */
@Data
@Entity
@Table(name = "ai_large_model")
public class LargeModelEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * Stored as the enum constant's name, so renaming a constant breaks reading rows that hold the
     * old name.
     */
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private ModelType type;

    @Column(name = "system_model")
    @Enumerated(EnumType.STRING)
    private SystemModelStatus systemModel;

    /**
     * No foreign key constraint is generated, so the database doesn't check provider_id. Because
     * the field isn't excluded, Lombok's equals, hashCode and toString take in the provider as
     * well.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "provider_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private LargeModelProviderEntity provider;
}
