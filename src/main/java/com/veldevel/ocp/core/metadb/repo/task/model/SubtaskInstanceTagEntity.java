/*
 * Maps a subtask_instance_tag row: the shared tag fields of BaseTagEntity plus the owning subtask
 * id.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * This entity represents a row in table subtask_instance_tag
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "subtask_instance_tag")
public class SubtaskInstanceTagEntity extends BaseTagEntity {

    @Column(name = "subtask_id", nullable = false)
    private Long subtaskId;

    /**
     * Prints only subtaskId itself and appends the parent class's string for the inherited fields.
     */
    @Override
    public String toString() {
        return "SubtaskInstanceTagEntity{" +
                "subtaskId=" + subtaskId +
                "} " + super.toString();
    }
}
