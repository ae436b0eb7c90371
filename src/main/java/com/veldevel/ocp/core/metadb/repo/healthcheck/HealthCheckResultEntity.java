/*
 * Maps health_check_result, one stored result per row: the cluster id and the result as a JSON
 * string kept in a LONGTEXT column.
 */
package com.veldevel.ocp.core.metadb.repo.healthcheck;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * The result of one health check of a cluster.
 */
@Data
@Entity
@Table(name = "health_check_result")
public class HealthCheckResultEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "cluster_id")
    private Long clusterId;

    @Column(name = "result_json", columnDefinition = "LONGTEXT")
    private String resultJson;

    /**
     * Never written from Java. The column definition gives it a CURRENT_TIMESTAMP default for the
     * insert time, and a new instance keeps null until it is reloaded.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
