/*
 * Maps compute_host_agent: the version, install and log directories and status of the agent on one
 * host. This row owns the host_id link and HostEntity.agent is the inverse side, so the link is
 * stored only by setting host here.
 */
package com.veldevel.ocp.core.metadb.repo.compute.agent;

import com.veldevel.ocp.core.constant.compute.HostAgentStatus;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "compute_host_agent")
public class HostAgentEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Excluded from toString, equals and hashCode so that printing or comparing an agent neither
     * loads the lazy host nor recurses through HostEntity.agent.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "host_id", nullable = false)
    private HostEntity host;

    @Column(name = "version")
    private String version;

    @Column(name = "install_home")
    private String installHome;

    @Column(name = "log_home")
    private String logHome;

    /**
     * Stored as the HostAgentStatus constant name, so renaming a constant leaves rows that hold
     * the old name unreadable.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private HostAgentStatus status;
}
