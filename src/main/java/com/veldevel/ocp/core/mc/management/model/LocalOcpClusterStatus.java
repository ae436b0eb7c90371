/*
 * Holds the local cluster's registration, heartbeat and replication state as read from its status
 * entity. The of method copies the six fields one to one, so a null in the entity stays null here.
 */
package com.veldevel.ocp.core.mc.management.model;

import com.veldevel.ocp.core.mc.enums.OcpClusterHeartbeatStatus;
import com.veldevel.ocp.core.mc.enums.OcpClusterReplicationStatus;
import com.veldevel.ocp.core.mc.enums.RegisterStatus;
import com.veldevel.ocp.core.metadb.repo.mc.LocalOcpClusterStatusEntity;

import java.time.OffsetDateTime;

import lombok.Builder;
import lombok.Data;

/**
 * The local OCP cluster's registration, heartbeat and replication state.
 */
@Data
@Builder
public class LocalOcpClusterStatus {

    /**
     * The replication runner looks up the status row by this same cluster id.
     */
    private Long ocpClusterId;

    private RegisterStatus registerStatus;

    private OffsetDateTime lastHeartbeatTime;

    private OcpClusterHeartbeatStatus heartbeatStatus;

    /**
     * Set only by a replication round in which no run failed, so after a BAD round it still shows
     * the last fully successful round.
     */
    private OffsetDateTime lastReplicationTime;

    private OcpClusterReplicationStatus replicationStatus;

    /**
     * The entity must be non-null, since every field is read from it.
     */
    public static LocalOcpClusterStatus of(LocalOcpClusterStatusEntity entity) {
        return LocalOcpClusterStatus.builder()
                .ocpClusterId(entity.getOcpClusterId())
                .registerStatus(entity.getRegisterStatus())
                .lastHeartbeatTime(entity.getLastHeartbeatTime())
                .heartbeatStatus(entity.getHeartbeatStatus())
                .lastReplicationTime(entity.getLastReplicationTime())
                .replicationStatus(entity.getReplicationStatus())
                .build();
    }
}
