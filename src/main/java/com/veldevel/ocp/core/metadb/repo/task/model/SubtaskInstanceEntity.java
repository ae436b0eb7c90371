/*
 * JPA entity for one subtask run, tied to its task instance through taskId, with its state,
 * serialized context, timeout and timing. The context column can be large, so it is kept out of
 * toString. It is also the column that SubtaskInstanceOverview leaves out when only the summary
 * columns of the same table are needed.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.engine.constants.SubtaskState;
import com.veldevel.ocp.core.util.jpa.TaskContextConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A row of subtask_instance: one run of a subtask class inside a task.
 */
@Getter
@Setter
@ToString(exclude = "context")
@Entity
@Table(name = "subtask_instance")
public class SubtaskInstanceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Plain column rather than a relation; TaskInstanceEntity.subtasks joins on it read-only, so
     * this field alone decides which task a subtask belongs to.
     */
    @Column(name = "task_id", nullable = false)
    private Long taskId;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "class_name", nullable = false, length = 512)
    private String className;

    /**
     * Which copy of a split node this is; 0 for an unsplit node.
     */
    @Column(name = "parallel_idx")
    private Integer parallelIdx;

    @Column(name = "state", nullable = false)
    @Enumerated(EnumType.STRING)
    private SubtaskState state;

    /**
     * Converted to and from text by TaskContextConverter and stored as LONGTEXT.
     */
    @Column(name = "context", columnDefinition = "LONGTEXT")
    @Convert(converter = TaskContextConverter.class)
    private Context context;

    /**
     * Seconds the subtask may run.
     */
    @Column(name = "timeout")
    private Integer timeout;

    /**
     * Start and end times are written by the application, not the database, and their columns
     * allow null.
     */
    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "end_time")
    private OffsetDateTime endTime;

    /**
     * Filled by the database default; JPA neither inserts nor updates it.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
