/*
 * JPA entity for mc_local_ocp_cluster_status. It keeps one row per OCP cluster id, holding that
 * cluster's registration state and the time and outcome of its last heartbeat and last
 * replication.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import com.veldevel.ocp.core.mc.enums.OcpClusterHeartbeatStatus;
import com.veldevel.ocp.core.mc.enums.OcpClusterReplicationStatus;
import com.veldevel.ocp.core.mc.enums.RegisterStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
@Entity
@Table(name = "mc_local_ocp_cluster_status")
public class LocalOcpClusterStatusEntity {

    /**
     * The cluster id is the primary key and has no generation strategy, so the caller must set it
     * before saving.
     */
    @Id
    @Column(name = "ocp_cluster_id", nullable = false)
    private Long ocpClusterId;

    /**
     * Both timestamps are filled by the database, and JPA never writes them.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Enums are stored by constant name, so renaming a constant breaks reading existing rows. All
     * three status columns are required.
     */
    @Column(name = "register_status", nullable = false)
    @Enumerated(EnumType.STRING)
    private RegisterStatus registerStatus;

    /**
     * The heartbeat and replication times may be null, unlike their status columns.
     */
    @Column(name = "last_heartbeat_time", columnDefinition = "DATETIME")
    private OffsetDateTime lastHeartbeatTime;

    @Column(name = "heartbeat_status", nullable = false)
    @Enumerated(EnumType.STRING)
    private OcpClusterHeartbeatStatus heartbeatStatus;

    @Column(name = "last_replication_time", columnDefinition = "DATETIME")
    private OffsetDateTime lastReplicationTime;

    @Column(name = "replication_status", nullable = false)
    @Enumerated(EnumType.STRING)
    private OcpClusterReplicationStatus replicationStatus;
}
