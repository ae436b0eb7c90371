/*
 * JPA entity for one precheck run, stored in precheck_context and found by its unique check id. It
 * records the scenario, the user, the object, a free-text context body, and the id and outcome of
 * the task that ran. Lombok generates the accessors, the constructors and the builder.
 */
package com.veldevel.ocp.core.metadb.repo.precheck.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PreCheck context
 * precheck_context
 **/
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Table(name = "precheck_context")
public class PreCheckContextEntity {
    /**
     * The id is an identity column that JPA never inserts, so it stays null until the database
     * saves the row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false, insertable = false)
    private Long id;

    /**
     * The database alone writes both timestamps, and JPA neither inserts nor updates them, so
     * values set here are not stored.
     */
    @Column(name = "create_time", columnDefinition = "TIMESTAMP", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "TIMESTAMP", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "scenario", length = 30)
    private String scenario;

    @Column(name = "user_id")
    private Long userId;

    /**
     * Unique, so a second context with the same check id fails on insert.
     */
    @Column(name = "check_id", length = 255, nullable = false, unique = true)
    private String checkId;

    @Column(name = "object_id")
    private Long objectId;

    @Column(name = "context", columnDefinition = "TEXT")
    private String context;

    @Column(name = "task_id")
    private Long taskId;

    @Column(name = "is_task_success")
    private Boolean isTaskSuccess;

}
