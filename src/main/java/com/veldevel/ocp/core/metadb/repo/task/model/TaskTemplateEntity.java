/*
 * JPA entity for a task template whose string id is assigned by the caller instead of being
 * generated, and whose name must be unique.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.task.engine.constants.TemplateType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A registered task template (task_template), keyed by a string id.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "task_template")
public class TaskTemplateEntity {

    @Id
    @Column(name = "id", nullable = false)
    private String id;

    @Column(name = "name", nullable = false, unique = true)
    private String name;

    /**
     * Stored by TemplateType constant name and, unlike id and name, nullable.
     */
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private TemplateType type;
}
