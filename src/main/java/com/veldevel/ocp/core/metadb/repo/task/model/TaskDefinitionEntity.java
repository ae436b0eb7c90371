/*
 * JPA entity for a task definition: an identity-generated id, a required name and an optional
 * group.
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
 * A scheduled task definition (task_definition).
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "task_definition")
public class TaskDefinitionEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * Nullable plain column with no relation mapped.
     */
    @Column(name = "group_id")
    private Long groupId;
}
