/*
 * Read-oriented JPA entity over the same subtask_instance table as SubtaskInstanceEntity. It maps
 * only id, task, name, class and state, so lists of subtasks skip the context column.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.task.engine.constants.SubtaskState;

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
 * subtask_instance without its context.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "subtask_instance")
public class SubtaskInstanceOverview {

    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "task_id", nullable = false)
    private Long taskId;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "class_name", nullable = false, length = 512)
    private String className;

    @Column(name = "state", nullable = false)
    @Enumerated(EnumType.STRING)
    private SubtaskState state;
}
