/*
 * Maps one row of ob_cluster_compaction, recording a cluster's compaction round: its status,
 * version, freeze details and timing. Transient fields sit beside the stored columns and are never
 * persisted: frozen and broadcast versions, per-zone records, and error or timeout flags.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "ob_cluster_compaction")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterCompactionEntity {

    /**
     * The database generates the id, so JPA leaves it out of INSERT statements and reads it back
     * after saving.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * Both timestamps are set by the database and never written by JPA, so in-memory values can be
     * stale until the entity is reloaded.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObCompactionStatus status;

    @Column(name = "version", nullable = false)
    private Long version;

    @Transient
    private Long frozenVersion;

    @Transient
    private Long globalBroadcastVersion;

    @Column(name = "frozen_time")
    private OffsetDateTime frozenTime;

    @Column(name = "freeze_reason")
    private String freezeReason;

    @Column(name = "start_time", nullable = false)
    private OffsetDateTime startTime;

    @Column(name = "end_time")
    private OffsetDateTime endTime;

    @Column(name = "is_stats_collected", nullable = false)
    private boolean statsCollected = false;

    @Transient
    @ToString.Exclude
    @Builder.Default
    private List<ObZoneCompactionEntity> zones = new ArrayList<>();

    @Transient
    private boolean compactionError;

    @Transient
    private boolean compactionTimeout;
}
