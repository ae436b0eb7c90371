/*
 * JPA entity for a task_instance_tag row that adds the task id and name to the columns inherited
 * from BaseTagEntity.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * This entity represents a row in table task_instance_tag
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "task_instance_tag")
public class TaskInstanceTagEntity extends BaseTagEntity {

    @Column(name = "task_id", nullable = false)
    private Long taskId;

    @Column(name = "task_name")
    private String taskName;

    /**
     * Written by hand so the subclass fields come first, with BaseTagEntity's own toString
     * appended after them.
     */
    @Override
    public String toString() {
        return "TaskInstanceTagEntity{" + "taskId=" + taskId + ", taskName='" + taskName + '\'' + "} "
                + super.toString();
    }
}
