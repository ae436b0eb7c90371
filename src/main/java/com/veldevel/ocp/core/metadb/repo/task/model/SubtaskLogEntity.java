/*
 * JPA entity holding the raw log bytes of one subtask run, linked by subtask id; the bytes are
 * kept out of toString.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Log text a subtask wrote during one run (subtask_log).
 */
@Getter
@Setter
@ToString(exclude = "logContent")
@Entity
@Table(name = "subtask_log")
public class SubtaskLogEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * The field name differs from the column: it holds a SubtaskInstanceEntity id stored in
     * subtask_id.
     */
    @Column(name = "subtask_id", nullable = false)
    private Long subtaskInstanceId;

    /**
     * Raw bytes in a LONGBLOB; no charset is applied here, so readers must decode them themselves.
     */
    @Column(name = "log_content", columnDefinition = "LONGBLOB")
    private byte[] logContent;

    /**
     * Which run of the subtask wrote the log.
     */
    @Column(name = "run_time")
    private Integer runTime;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
