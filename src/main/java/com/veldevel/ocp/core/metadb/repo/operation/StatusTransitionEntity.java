/*
 * Maps a row of ops_status_transition, which records that an object of some OpsObjectType moved
 * from one status to another, why it moved, and any diagnosis as JSON text. Statuses are kept as
 * plain strings so that hosts, proxy clusters and proxy servers, each with its own status names,
 * can share one table. StatusTransitionRepository reads the rows back by object and target status.
 */
package com.veldevel.ocp.core.metadb.repo.operation;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
 * One change of an object's status with its diagnosis.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ops_status_transition")
public class StatusTransitionEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "object_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private OpsObjectType objectType;

    @Column(name = "object_id", nullable = false)
    private Long objectId;

    /**
     * Statuses are stored as names in strings, so a renamed status constant no longer matches rows
     * already stored.
     */
    @Column(name = "from_status", nullable = false)
    private String fromStatus;

    @Column(name = "to_status", nullable = false)
    private String toStatus;

    @Column(name = "reason_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private StatusTransitionReasonType reasonType;

    @Column(name = "diagnosis_type")
    private String diagnosisType;

    /**
     * Held as raw JSON text; this entity neither parses nor checks it.
     */
    @Column(name = "diagnosis_content_json", columnDefinition = "TEXT")
    private String diagnosisContentJson;

    @Column(name = "diagnosis_message_json", columnDefinition = "TEXT")
    private String diagnosisMessageJson;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
