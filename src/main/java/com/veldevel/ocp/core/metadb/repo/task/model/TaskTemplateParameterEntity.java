/*
 * JPA entity for one parameter of a task template, tied to TaskTemplateEntity by the string id
 * held in template_id.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One parameter a task template takes.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "task_template_parameter")
public class TaskTemplateParameterEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "template_id", nullable = false)
    private String templateId;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * The default is kept as text of up to 4096 characters and may be null; how it is parsed is
     * left to the code that reads it.
     */
    @Column(name = "default_value", length = 4096)
    private String defaultValue;
}
