/*
 * JPA entity for a named component. The unique constraint on name makes inserting a second
 * component with the same name fail in the database. FieldDefaults makes the fields private.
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
 * A product component that knowledge can be about.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Entity
@Table(name = "ai_knowledge_component")
public class KnowledgeComponentEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    Long id;

    @Column(name = "name", nullable = false, unique = true)
    String name;
}
