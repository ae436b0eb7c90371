/*
 * Maps a full ob_zone row with its cluster loaded eagerly and its servers loaded lazily as the
 * inverse side of ObServerEntity.zone. Because servers is mappedBy zone, zone_id is written only
 * through each server's zone field, so adding a server to this list alone saves nothing. Lombok's
 * equals, hashCode and toString skip both relations, so comparing or printing a zone neither loads
 * the servers nor recurses between zone and server.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObZoneInnerStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObZoneStatus;
import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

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
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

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
@Table(name = "ob_zone")
public class ObZoneEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "creator")
    private String creator;

    @Column(name = "name", nullable = false)
    private String name;

    /**
     * cluster_id is NOT NULL in the mapping, and EAGER loading brings the cluster along with every
     * zone read.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "cluster_id", nullable = false)
    private ObClusterEntity cluster;

    @Column(name = "idc_id")
    private Long idcId;

    @Column(name = "architecture")
    private String architecture;

    @Column(name = "package_operating_system")
    private String packageOperatingSystem;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObZoneStatus status;

    @Column(name = "inner_status")
    @Enumerated(EnumType.STRING)
    private ObZoneInnerStatus innerStatus;

    /**
     * Stored by ObCompactionStatus constant name; renaming one of its constants leaves rows with
     * the old name unreadable.
     */
    @Column(name = "compaction_status")
    @Enumerated(EnumType.STRING)
    private ObCompactionStatus compactionStatus;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "stop_time")
    private OffsetDateTime stopTime;

    /**
     * Lazy, so reading it after the persistence context closes throws Hibernate's
     * LazyInitializationException; load it inside a transaction or with a fetch join.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "zone", fetch = FetchType.LAZY)
    private List<ObServerEntity> servers;
}
