/*
 * Lightweight JPA entity over the same task_instance table as TaskInstanceEntity. It maps the
 * summary columns only, so listing tasks avoids reading the argument JSON, the context text and
 * the subtasks.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * task_instance without context, argument and subtasks.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "task_instance")
public class TaskInstanceOverview {

    /**
     * No generated value: it reads rows created through TaskInstanceEntity, whose identity column
     * assigns the id.
     */
    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private TaskType type;

    @Column(name = "state", nullable = false)
    @Enumerated(EnumType.STRING)
    private TaskState state;

    @Column(name = "creator")
    private String creator;

    @Column(name = "task_definition_id")
    private Long taskDefinitionId;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "end_time")
    private OffsetDateTime endTime;
}
