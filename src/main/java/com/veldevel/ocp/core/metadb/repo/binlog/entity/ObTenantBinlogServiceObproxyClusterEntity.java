/*
 * Maps one row linking a binlog service to an obproxy cluster, identified by the cluster's id and
 * name. Each row holds the service_id foreign key, so this side creates and changes the link.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "ob_tenant_binlog_service_obproxy_cluster")
public class ObTenantBinlogServiceObproxyClusterEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Kept as plain columns rather than a mapped relation, so no cluster entity is loaded.
     */
    @Column(name = "obproxy_cluster_id", nullable = false)
    private Long obproxyClusterId;

    @Column(name = "obproxy_cluster_name", nullable = false)
    private String obproxyClusterName;

    /**
     * Excluded from JSON and toString so the service's list of these rows does not recurse back.
     */
    @JsonIgnore
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "service_id", nullable = false)
    private ObTenantBinlogServiceEntity service;
}
