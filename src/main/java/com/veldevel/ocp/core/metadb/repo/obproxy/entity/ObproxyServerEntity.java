/*
 * Maps a row of obproxy_server: one proxy process on a host, with its ports, version, parameter
 * version, health status, operation status and the last time it was seen active. Each server
 * belongs to exactly one cluster through a required, eagerly loaded link. That link is the side
 * that writes obproxy_cluster_id; the cluster's servers set only mirrors it.
 */
package com.veldevel.ocp.core.metadb.repo.obproxy.entity;

import com.veldevel.ocp.core.constant.obproxy.ObproxyServerStatus;
import com.veldevel.ocp.core.constant.operation.OperateStatus;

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
@Table(name = "obproxy_server")
public class ObproxyServerEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Id the OBProxy process reports for itself.
     */
    @Column(name = "obproxy_id")
    private Long obproxyId;

    /**
     * Excluded from toString, equals and hashCode because the cluster's servers set points back
     * here, and including it would recurse. To move a server to another cluster, set this field,
     * not the cluster's set.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "obproxy_cluster_id", nullable = false)
    private ObproxyClusterEntity cluster;

    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "ip")
    private String ip;

    @Column(name = "sql_port")
    private Integer sqlPort;

    @Column(name = "exporter_port")
    private Integer exporterPort;

    @Column(name = "version")
    private String version;

    @Column(name = "parameter_version")
    private Long parameterVersion;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private ObproxyServerStatus status;

    @Column(name = "operate_status")
    @Enumerated(EnumType.STRING)
    private OperateStatus operateStatus;

    /**
     * Written by the application, unlike createTime and updateTime, which JPA never writes.
     */
    @Column(name = "last_active_time")
    private OffsetDateTime lastActiveTime;
}
