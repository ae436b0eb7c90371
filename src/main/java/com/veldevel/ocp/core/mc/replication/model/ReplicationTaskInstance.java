/*
 * Holds the state of one run of a replication task: its definition, status, start and finish
 * times, server id, run parameters, record size, and create and update times. Lombok generates the
 * accessors, equals and hashCode, the builder and both constructors.
 */
package com.veldevel.ocp.core.mc.replication.model;

import com.veldevel.ocp.core.mc.enums.ReplicationStatus;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ReplicationTaskInstance {

    private Long id;
    private ReplicationTaskDefinition replicationTaskDefinition;
    private ReplicationStatus status;
    private OffsetDateTime startTime;
    private OffsetDateTime finishTime;
    private String serverId;
    /**
     * Lombok's setter and builder store the given map itself, so later changes to that map show
     * through here.
     */
    private Map<String, String> parameters;
    private Long recordSize;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;

}
