/*
 * Maps compute_host_agent_process, which links a HostProcessEntity to the
 * HostAgentProcessMetaEntity describing how the agent handles it. Both links are eager, so loading
 * a row also loads the host process with its host and meta, and the agent meta with its process
 * meta.
 */
package com.veldevel.ocp.core.metadb.repo.compute.agent;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostProcessEntity;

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
@Table(name = "compute_host_agent_process")
public class HostAgentProcessEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * host_process_id is declared not null, so a row needs a host process before it is saved; the
     * same holds for agentProcessMeta.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "host_process_id", nullable = false)
    private HostProcessEntity hostProcess;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "agent_process_meta_id", nullable = false)
    private HostAgentProcessMetaEntity agentProcessMeta;
}
