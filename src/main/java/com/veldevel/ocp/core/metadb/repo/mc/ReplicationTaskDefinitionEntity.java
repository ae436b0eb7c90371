/*
 * Maps one row of the mc_replication_task_definition table to a JPA entity. Each row holds a
 * replication job's remote and local names, its table, the SQL used to query, write and find the
 * maximum record, its batch settings, a string parameter map, a run interval, the next schedule
 * time and an enabled flag. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import com.veldevel.ocp.core.mc.enums.ReplicationMode;
import com.veldevel.ocp.core.mc.enums.ReplicationType;
import com.veldevel.ocp.core.util.jpa.JsonMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.Data;

@Data
@Entity
@Table(name = "mc_replication_task_definition")
public class ReplicationTaskDefinitionEntity {

    /**
     * The database's identity column assigns the id on insert, so it is null until the entity is
     * first saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Stored by constant name, so renaming a ReplicationType constant leaves existing rows
     * unreadable.
     */
    @Column(name = "type", nullable = false)
    @Enumerated(value = EnumType.STRING)
    private ReplicationType type;

    @Column(name = "remote", nullable = false)
    private String remote;

    @Column(name = "local", nullable = false)
    private String local;

    @Column(name = "table_name", nullable = false)
    private String tableName;

    @Column(name = "mode", nullable = false)
    @Enumerated(value = EnumType.STRING)
    private ReplicationMode mode;

    @Column(name = "query_sql", nullable = false)
    private String querySql;

    @Column(name = "limit", nullable = false)
    private Integer limit;

    /**
     * Unlike most columns this one is nullable, so callers must handle a missing max-record query.
     */
    @Column(name = "query_max_record_sql")
    private String queryMaxRecordSql;

    @Column(name = "write_sql", nullable = false)
    private String writeSql;

    @Column(name = "batch_write_enabled", nullable = false)
    private Boolean batchWriteEnabled;

    @Column(name = "batch_size", nullable = false)
    private Integer batchSize;

    /**
     * JsonMapConverter turns the map into a single JSON string on write and parses it back on
     * read.
     */
    @Column(name = "parameter_template", nullable = false)
    @Convert(converter = JsonMapConverter.class)
    private Map<String, String> parameterTemplate;

    @Column(name = "interval", nullable = false)
    private Long interval;

    @Column(name = "next_schedule_time")
    private Long nextScheduleTime;

    @Column(name = "enabled", nullable = false)
    private Boolean enabled;

    /**
     * Both timestamp columns are left out of JPA's INSERT and UPDATE statements, so setting these
     * fields never changes the stored row.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

}
