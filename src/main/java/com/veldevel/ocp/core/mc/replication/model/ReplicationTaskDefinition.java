/*
 * Holds one replication task's settings as a mutable value object, with Lombok generating its
 * builder, accessors, equals, hashCode and toString.
 */
package com.veldevel.ocp.core.mc.replication.model;

import com.veldevel.ocp.core.mc.enums.ReplicationMode;
import com.veldevel.ocp.core.mc.enums.ReplicationType;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * With no public no-argument constructor, callers outside this package create instances through
 * builder(); any field left unset stays null.
 */
@Data
@Builder
public class ReplicationTaskDefinition {
    private Long id;
    private ReplicationType type;
    private String remote;
    private String local;
    private String tableName;
    private ReplicationMode mode;
    private String querySql;
    private Integer limit;
    private String queryMaxRecordSql;
    private String writeSql;
    private Boolean batchWriteEnabled;
    private Integer batchSize;
    private Map<String, String> parameterTemplate;
    private Long interval;
    private Long nextScheduleTime;
    private Boolean enabled;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;
}
