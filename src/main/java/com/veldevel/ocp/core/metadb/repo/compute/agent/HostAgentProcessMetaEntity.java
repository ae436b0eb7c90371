/*
 * Maps compute_host_agent_process_meta: the agent-side settings for one HostProcessMetaEntity,
 * namely a start mode string and an is_operable flag. The process meta link is eager, so each load
 * also brings in that row's type, alias and log pattern.
 */
package com.veldevel.ocp.core.metadb.repo.compute.agent;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostProcessMetaEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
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
@Table(name = "compute_host_agent_process_meta")
public class HostAgentProcessMetaEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "process_meta_id", nullable = false)
    private HostProcessMetaEntity processMeta;

    /**
     * How the agent starts the process, a HostAgentProcessStartMode name.
     */
    @Column(name = "start_mode")
    private String startMode;

    /**
     * This is a boxed Boolean, so a row without a value reads as null, and unboxing it without a
     * check throws NullPointerException.
     */
    @Column(name = "is_operable")
    private Boolean operable;
}
