/*
 * Maps compute_host_process_meta, the description of a kind of host process that both
 * HostProcessEntity and HostAgentProcessMetaEntity point to: its type, alias and an optional log
 * file pattern.
 */
package com.veldevel.ocp.core.metadb.repo.compute.host.entity;

import com.veldevel.ocp.core.constant.compute.HostProcessType;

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

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_host_process_meta")
public class HostProcessMetaEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Stored as the HostProcessType constant name; type and alias are the two columns a new row
     * must set.
     */
    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private HostProcessType type;

    @Column(name = "alias", nullable = false)
    private String alias;

    /**
     * This is the only optional descriptive column, and it is null when no pattern is kept.
     */
    @Column(name = "log_file_pattern")
    private String logFilePattern;
}
