package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A group of task definitions; the ids of the built-in groups are those of TaskDefinitionGroup.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "task_definition_group")
public class TaskDefinitionGroupEntity {

    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;
}
