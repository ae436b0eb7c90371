/*
 * Maps one row of subtask_dependencies, linking a parent id to a child id.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "subtask_dependencies")
@Entity
public class SubtaskDependencyEntity {

    /**
     * Assigned by the database identity column on insert, so it is null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Primitive long, so a builder call that omits it stores 0 rather than null.
     */
    @Column(name = "parent_id")
    private long parentId;

    @Column(name = "child_id")
    private long childId;
}
