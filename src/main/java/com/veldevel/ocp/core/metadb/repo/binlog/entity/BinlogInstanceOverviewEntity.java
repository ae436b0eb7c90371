/*
 * A second mapping of binlog_instance that holds the cluster as a bare id and skips the service,
 * role and info columns, so loading it joins no other table.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;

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
@Table(name = "binlog_instance")
public class BinlogInstanceOverviewEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * This is the column that BinlogInstanceEntity maps as its binlogCluster relation, read here
     * as a plain number.
     */
    @Column(name = "binlog_cluster_id", nullable = false)
    private Long binlogClusterId;

    @Column(name = "instance_name", nullable = false)
    private String instanceName;

    @Column(name = "ip")
    private String ip;

    /**
     * Stored by constant name, as in BinlogInstanceEntity, so both mappings read the same text.
     */
    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private TenantBinlogServiceStatus status;
}
