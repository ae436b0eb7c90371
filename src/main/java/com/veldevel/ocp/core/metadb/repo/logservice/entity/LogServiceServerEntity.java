/*
 * Records one server of a log-service deployment: its IP and port, an optional host id, the leader
 * flag and a status. Each server is attached eagerly to the LogServiceZoneEntity it runs in.
 * Lombok's equals, hashCode and toString skip the zone, so comparing or printing a server does not
 * walk into zone data. The database assigns the id and both timestamps.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceServerStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_logservice_server")
public class LogServiceServerEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_ts", insertable = false, updatable = false)
    private OffsetDateTime createTs;

    @Column(name = "update_ts", insertable = false, updatable = false)
    private OffsetDateTime updateTs;

    /**
     * zone_id is required, so a server must be given a zone before it is saved. EAGER fetching
     * loads the zone whenever a server is loaded.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "zone_id", nullable = false)
    private LogServiceZoneEntity zone;

    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "ip", nullable = false)
    private String ip;

    @Column(name = "svr_port")
    private Integer svrPort;

    /**
     * Whether this server is the log-service leader (LM).
     */
    @Column(name = "is_lm")
    private Boolean isLm;

    /**
     * The status is stored by constant name, so renaming a constant leaves existing rows
     * unreadable as that value.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private LogServiceServerStatus status;
}
