/*
 * Declares the columns shared by tag tables as a JPA mapped superclass: subclasses marked as
 * entities inherit every field below as a column of their own table, while this class has no table
 * of its own. Lombok's @Data generates the getters, setters, equals and hashCode, but toString is
 * written by hand. Fields use wrapper types, so a row can fill only the identifiers it concerns
 * and leave the rest null.
 */
package com.veldevel.ocp.core.metadb.repo.task.model;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.time.OffsetDateTime;

import lombok.Data;

/**
 * The generated equals and hashCode cover every field declared here, including id. A hash value
 * taken before the database assigns id therefore differs from one taken after.
 */
@Data
@MappedSuperclass
public abstract class BaseTagEntity {
    /**
     * The database assigns the key on insert, so id is null on a new instance until it is
     * persisted, even though the column itself is not nullable.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "cluster_name")
    private String clusterName;

    @Column(name = "cluster_id")
    private Long clusterId;

    @Column(name = "ob_cluster_id")
    private Long obClusterId;

    @Column(name = "zone_name")
    private String zoneName;

    @Column(name = "tenant_name")
    private String tenantName;

    @Column(name = "tenant_id")
    private Long tenantId;

    @Column(name = "ob_tenant_id")
    private Long obTenantId;

    @Column(name = "server_id")
    private Long serverId;

    @Column(name = "obproxy_cluster_name")
    private String obproxyClusterName;

    @Column(name = "obproxy_cluster_id")
    private Long obproxyClusterId;

    @Column(name = "obproxy_server_id")
    private Long obproxyServerId;

    @Column(name = "arbitration_service_id")
    private Long arbitrationServiceId;

    @Column(name = "arbitration_service_port")
    private Integer arbitrationServicePort;

    @Column(name = "arbitration_service_group_id")
    private Long arbitrationServiceGroupId;

    @Column(name = "arbitration_service_group_name")
    private String arbitrationServiceGroupName;
    @Column(name = "host_id")
    private Long hostId;

    @Column(name = "svr_ip")
    private String svrIp;

    /**
     * Boolean rather than boolean, so this field can be null. Unboxing it without a null check
     * throws NullPointerException.
     */
    @Column(name = "deleted")
    private Boolean deleted;

    /**
     * JPA leaves this column out of every INSERT and UPDATE, so the database sets the time. A
     * value assigned in Java is never saved, and the field only holds what was last read from the
     * row. columnDefinition matters only when the schema is generated from the mapping.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "binlog_server_id")
    private Long binlogServerId;

    @Column(name = "binlog_cluster_name")
    private String binlogClusterName;

    @Column(name = "binlog_cluster_id")
    private Long binlogClusterId;

    @Column(name = "tenant_binlog_service_id")
    private Long tenantBinlogServiceId;

    @Column(name = "binlog_instance_name")
    private String binlogInstanceName;

    @Column(name = "database_name")
    private String databaseName;

    @Column(name = "table_name")
    private String tableName;

    @Column(name = "logservice_cluster_name")
    private String logserviceClusterName;

    @Column(name = "logservice_cluster_id")
    private Long logserviceClusterId;

    @Column(name = "logservice_zone_name")
    private String logserviceZoneName;

    @Column(name = "logservice_server_id")
    private Long logserviceServerId;

    @Override
    public String toString() {
        return "BaseTagEntity{"
                + "id=" + id
                + ", clusterName='" + clusterName + '\''
                + ", clusterId=" + clusterId
                + ", obClusterId=" + obClusterId
                + ", zoneName='" + zoneName + '\''
                + ", tenantName='" + tenantName + '\''
                + ", tenantId=" + tenantId
                + ", obTenantId=" + obTenantId
                + ", serverId=" + serverId
                + ", obproxyClusterName='" + obproxyClusterName + '\''
                + ", obproxyClusterId=" + obproxyClusterId
                + ", obproxyServerId=" + obproxyServerId
                + ", arbitrationServiceId=" + arbitrationServiceId
                + ", arbitrationServicePort=" + arbitrationServicePort
                + ", hostId=" + hostId
                + ", svrIp='" + svrIp + '\''
                + ", deleted=" + deleted
                + ", createTime=" + createTime
                + ", binlogServerId=" + binlogServerId
                + ", binlogClusterName=" + binlogClusterName
                + ", binlogClusterId=" + binlogClusterId
                + ", tenantBinlogServiceId=" + tenantBinlogServiceId
                + ", binlogInstanceName=" + binlogInstanceName
                + ", databaseName=" + databaseName
                + ", tableName=" + tableName
                + ", logserviceClusterName=" + logserviceClusterName
                + '\''
                + ", logserviceClusterId=" + logserviceClusterId
                + ", logserviceZoneName=" + logserviceZoneName
                + ", logserviceServerId=" + logserviceServerId
                + '}';
    }
}
