/*
 * JPA entity for one task run: its type, state, creator, originating definition, JSON argument,
 * serialized context, times and subtasks. Subtasks are a read-only one-to-many over
 * subtask_instance.task_id. They load lazily by default and are fetched with the task when a query
 * uses the "task.all" entity graph. Context and subtasks stay out of toString, so logging a task
 * neither prints the large context nor touches the lazy collection.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import com.veldevel.ocp.core.task.common.Argument;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.engine.constants.TaskState;
import com.veldevel.ocp.core.task.engine.constants.TaskType;
import com.veldevel.ocp.core.util.jpa.TaskContextConverter;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * A row of task_instance. The "task.all" graph loads its subtasks with it.
 */
@Getter
@Setter
@ToString(exclude = {"context", "subtasks"})
@Entity
@Table(name = "task_instance")
@NamedEntityGraph(name = "task.all", attributeNodes = @NamedAttributeNode("subtasks"))
public class TaskInstanceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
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

    // Plain nullable column; no relation to TaskDefinitionEntity is mapped.
    @Column(name = "task_definition_id")
    private Long taskDefinitionId;

    // Hibernate maps the Argument object to the column as JSON itself, unlike context, which goes
    // through a converter.
    @Column(name = "argument")
    @JdbcTypeCode(SqlTypes.JSON)
    private Argument argument;

    @Column(name = "context", columnDefinition = "LONGTEXT")
    @Convert(converter = TaskContextConverter.class)
    private Context context;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "end_time")
    private OffsetDateTime endTime;

    // insertable and updatable false make this side read-only: adding to the list never writes
    // task_id, so a subtask is linked by setting SubtaskInstanceEntity.taskId. NO_CONSTRAINT stops
    // schema generation from creating a foreign key.
    @OneToMany
    @JoinColumn(name = "task_id", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<SubtaskInstanceEntity> subtasks = new ArrayList<>();

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
