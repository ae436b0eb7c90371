/*
 * Carries one replication task's settings from configuration to the code that creates the task.
 * Callers build or bind it, then call validate before use, which throws on the first field that is
 * missing or out of range.
 */
package com.veldevel.ocp.core.mc.replication.model;

import com.veldevel.ocp.core.mc.enums.ReplicationMode;
import com.veldevel.ocp.core.mc.enums.ReplicationType;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.Validate;

/**
 * A replication task as configured in the settings: remote and local hold the source and the
 * destination OCP cluster ids as text.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateReplicationTaskDefinitionParam {

    /**
     * When the builder is not given a type, it fills in TABLE.
     */
    @Builder.Default
    private ReplicationType type = ReplicationType.TABLE;

    private String remote;

    private String local;

    private String tableName;

    private ReplicationMode mode;

    private String querySql;

    /**
     * Page size of an incremental run.
     */
    @Builder.Default
    private Integer limit = 1000;

    /**
     * validate doesn't check this field, so it may stay null.
     */
    private String queryMaxRecordSql;

    private String writeSql;

    @Builder.Default
    private Boolean batchWriteEnabled = false;

    @Builder.Default
    private Integer batchSize = 100;

    /**
     * The default expression runs on each build, so every built object gets its own empty map
     * rather than a shared one.
     */
    @Builder.Default
    private Map<String, String> parameterTemplate = new HashMap<>();

    /**
     * Seconds between two runs.
     */
    private Long interval;

    /**
     * Stops at the first bad field.
     */
    public void validate() {
        Validate.notNull(type, "param 'type' can't be null!");
        // notEmpty throws NullPointerException for null and IllegalArgumentException for an empty
        // string, but a string of blanks passes.
        Validate.notEmpty(remote, "param 'remote' can't be empty!");
        Validate.notEmpty(local, "param 'local' can't be empty!");
        Validate.notEmpty(tableName, "param 'tableName' can't be empty!");
        Validate.notNull(mode, "param 'mode' can't be null!");
        Validate.notEmpty(querySql, "param 'querySql' can't be empty!");
        // The null test comes first, so the unboxing in limit > 0 never runs on null; 0 and
        // negative values fail.
        Validate.isTrue(limit != null && limit > 0, "param 'limit' must be positive!");
        Validate.notEmpty(writeSql, "param 'writeSql' can't be empty!");
        Validate.notNull(batchWriteEnabled, "param 'batchWriteEnabled' can't be null!");
        Validate.isTrue(batchSize != null && batchSize > 0, "param 'batchSize' must be positive!");
        Validate.notNull(parameterTemplate, "param 'parameterTemplate' can't be null!");
        // interval has no builder default, so a builder that never sets it fails here.
        Validate.isTrue(interval != null && interval > 0, "param 'interval' must be positive!");
    }
}
