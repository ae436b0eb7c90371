/*
 * Records one run of a replication task: its status, start and finish times, the server that ran
 * it, its parameters and a record count. Each row eagerly loads its
 * ReplicationTaskDefinitionEntity through replication_task_definition_id. Lombok's @Data includes
 * that definition in equals, hashCode and toString, and gives accessors but no builder.
 */
package com.veldevel.ocp.core.metadb.repo.mc;

import com.veldevel.ocp.core.mc.enums.ReplicationStatus;
import com.veldevel.ocp.core.util.jpa.JsonMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.Data;

/**
 * One run of a table replication task definition (mc_replication_task_instance).
 */
@Data
@Entity
@Table(name = "mc_replication_task_instance")
public class ReplicationTaskInstanceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * The definition is required, and EAGER fetching loads it with every instance. NO_CONSTRAINT
     * keeps a schema generated by JPA from adding a foreign key to the definition table.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "replication_task_definition_id", nullable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private ReplicationTaskDefinitionEntity replicationTaskDefinitionEntity;

    /**
     * The status is required and stored by constant name, so renaming a ReplicationStatus constant
     * leaves existing rows unreadable as that value.
     */
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ReplicationStatus status;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "finish_time")
    private OffsetDateTime finishTime;

    /**
     * The server id is held as free text.
     */
    @Column(name = "server_id")
    private String serverId;

    /**
     * JsonMapConverter stores the map in one column of up to 4096 characters, so the converted
     * form must fit in that length.
     */
    @Column(name = "parameters", length = 4096)
    @Convert(converter = JsonMapConverter.class)
    private Map<String, String> parameters;

    @Column(name = "record_size")
    private Long recordSize;

    /**
     * JPA writes neither timestamp; the column defaults set them, and they read null on a new
     * instance until it is reloaded.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
