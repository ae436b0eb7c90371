/*
 * Maps binlog_instance rows with their service and cluster joined as entities, both fetched
 * eagerly along with the row. BinlogInstanceOverviewEntity maps the same table with the cluster as
 * a plain id and fewer columns, so it loads without these joins.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import com.veldevel.ocp.core.constant.binlog.BinlogInstanceRole;
import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;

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
@Table(name = "binlog_instance")
public class BinlogInstanceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Excluded from toString, equals and hashCode, so printing or comparing an instance doesn't
     * walk into the service entity; service_id may be null.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "service_id")
    private ObTenantBinlogServiceEntity obTenantBinlogService;

    /**
     * Required, since nullable = false is set on the join column. Like the service, it is kept out
     * of Lombok's generated methods.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "binlog_cluster_id", nullable = false)
    private BinlogClusterEntity binlogCluster;

    @Column(name = "instance_name", nullable = false)
    private String instanceName;

    @Column(name = "ip")
    private String ip;

    /**
     * Uses the same status type as the tenant binlog service, stored by constant name.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private TenantBinlogServiceStatus status;

    @Column(name = "role")
    @Enumerated(EnumType.STRING)
    private BinlogInstanceRole role;

    /**
     * Holds the JSON of a BinlogInstanceInfo (ip and port) as an unparsed string; TEXT lifts the
     * length limit.
     */
    @Column(name = "binlog_instance_info_json", columnDefinition = "TEXT")
    private String binlogInstanceInfoJson;
}
