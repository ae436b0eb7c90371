/*
 * Records one zone of a log-service cluster, with a name and a status. The cluster_id column is
 * mapped twice: clusterId carries the written value, and cluster is a lazy association over the
 * same column. Setting only cluster therefore changes nothing in the row. Lombok's equals,
 * hashCode and toString skip cluster, so they do not trigger its lazy load.
 */
package com.veldevel.ocp.core.metadb.repo.logservice.entity;

import com.veldevel.ocp.core.metadb.repo.logservice.enums.LogServiceZoneStatus;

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
@Table(name = "ob_logservice_zone")
public class LogServiceZoneEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_ts", insertable = false, updatable = false)
    private OffsetDateTime createTs;

    @Column(name = "update_ts", insertable = false, updatable = false)
    private OffsetDateTime updateTs;

    /**
     * This must be set before the zone is saved. After clusterId changes, cluster shows the new
     * cluster only once the entity is reloaded.
     */
    @Column(name = "cluster_id", nullable = false)
    private Long clusterId;

    /**
     * Read-only view of cluster_id; clusterId is what gets written.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cluster_id", insertable = false, updatable = false)
    private LogServiceClusterEntity cluster;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * The status is stored by constant name.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private LogServiceZoneStatus status;
}
