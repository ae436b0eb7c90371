/*
 * Maps a row of ob_tenant_binlog_service, tying a tenant to a binlog cluster; Lombok supplies
 * accessors, builder and constructors. Reading a row also loads its binlog cluster and, by a
 * second query, every obproxy cluster row whose service_id points at it.
 */
package com.veldevel.ocp.core.metadb.repo.binlog.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.veldevel.ocp.common.json.JsonUtils;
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
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "ob_tenant_binlog_service")
public class ObTenantBinlogServiceEntity {
    /**
     * The database assigns the key on insert, so a built entity has a null id until saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    /**
     * JPA never writes either timestamp; both only read back what the database stores.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    @Column(name = "tenant_id", nullable = false)
    private Long tenantId;

    @JsonIgnore
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "binlog_cluster_id", nullable = false)
    private BinlogClusterEntity binlogCluster;

    /**
     * Stored as the constant's name, so renaming a constant stops existing rows from mapping.
     */
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private TenantBinlogServiceStatus status;

    @Column(name = "creator_id", nullable = false)
    private Long creatorId;

    @Column(name = "sys_user_name")
    private String sysUserName;

    @Column(name = "binlog_instance_name")
    private String binlogInstanceName;

    /**
     * Parses the JSON column afresh on every call, so edits to the returned object are lost unless
     * passed to the setter.
     */
    @JsonIgnore
    @Deprecated
    public BinlogInstanceInfo getBinlogInstanceInfo() {
        return JsonUtils.fromJson(binlogInstanceInfoJson, BinlogInstanceInfo.class);
    }

    @Deprecated
    public void setBinlogInstanceInfo(BinlogInstanceInfo instanceInfo) {
        this.binlogInstanceInfoJson = JsonUtils.toJsonString(instanceInfo);
    }

    @Deprecated
    @Column(name = "binlog_instance_info_json")
    private String binlogInstanceInfoJson;

    /**
     * Inverse side: the child rows own service_id, so adding to this list alone writes nothing.
     * Kept out of JSON and toString because each element points back here.
     */
    @JsonIgnore
    @ToString.Exclude
    @OneToMany(mappedBy = "service", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<ObTenantBinlogServiceObproxyClusterEntity> obproxyClusters;
}
