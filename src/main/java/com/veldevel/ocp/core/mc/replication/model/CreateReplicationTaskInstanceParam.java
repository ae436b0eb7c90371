/*
 * Holds the fields for creating one replication task instance, with Lombok generating accessors,
 * constructors and a builder; validate checks them in a fixed order and throws on the first rule
 * that fails.
 */
package com.veldevel.ocp.core.mc.replication.model;

import com.veldevel.ocp.core.mc.enums.ReplicationStatus;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.Validate;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CreateReplicationTaskInstanceParam {

    private Long replicationTaskDefinitionId;

    private ReplicationStatus status;

    private OffsetDateTime startTime;

    private OffsetDateTime finishTime;

    private String serverId;

    private Map<String, String> parameters;

    private Long recordSize;

    public void validate() {
        // An id of zero or below fails here, while a null id throws NullPointerException when it
        // is unboxed.
        Validate.isTrue(replicationTaskDefinitionId > 0L, "param 'replicationTaskDefinitionId' must be positive!");
        validateNotNull(status, "status");
        validateNotNull(startTime, "startTime");
        validateNotNull(finishTime, "finishTime");
        // Runs after both null checks, so isAfter never receives null; equal times are rejected.
        Validate.isTrue(finishTime.isAfter(startTime), "param 'finishTime' must be after 'startTime'!");
        Validate.notEmpty(serverId, "param 'serverId' can't be empty!");
        validateNotNull(parameters, "parameters");
    }

    private static <T> void validateNotNull(T obj, String name) {
        // For name "status" the message reads "param 'status' can't be null!".
        Validate.notNull(obj, String.format("param '%s' can't be null!", name));
    }

}
