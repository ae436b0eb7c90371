/*
 * Maps a full ob_server row, with its cluster and zone as eager many-to-one relations, so each
 * loaded server brings both along. Lombok's equals, hashCode and toString skip the two relations.
 * This keeps a server comparable and printable without walking into them or back through the
 * zone's server list. ObServerOverview maps the same table as a flat view, but the two are
 * separate entities, so a change made through one is not seen by an already loaded instance of the
 * other.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.cluster.ObServerStatus;
import com.veldevel.ocp.obsdk.operator.cluster.model.ObServerInnerStatus;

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
@Table(name = "ob_server")
public class ObServerEntity {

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

    @Column(name = "ip", nullable = false)
    private String ip;

    @Column(name = "port")
    private Integer port;

    @Column(name = "sql_port")
    private Integer sqlPort;

    @Column(name = "run_user")
    private String runUser;

    @Column(name = "run_path")
    private String runPath;

    @Column(name = "version")
    private String version;

    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "zone_name")
    private String zoneName;

    /**
     * Boxed, so NULL reads back as null; unboxing it without a check throws NullPointerException.
     */
    @Column(name = "is_with_rootserver")
    private Boolean withRootserver;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObServerStatus status;

    @Column(name = "inner_status")
    @Enumerated(EnumType.STRING)
    private ObServerInnerStatus innerStatus;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "stop_time")
    private OffsetDateTime stopTime;

    /**
     * cluster_id is declared NOT NULL, so a server must have its cluster set before it is saved.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "cluster_id", nullable = false)
    private ObClusterEntity cluster;

    /**
     * zone_id may be null. zone_name above is a separate column and is not derived from this
     * relation, so setting one does not update the other.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "zone_id")
    private ObZoneEntity zone;
}
