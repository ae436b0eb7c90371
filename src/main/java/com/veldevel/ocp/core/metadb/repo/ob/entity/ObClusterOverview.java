/*
 * Holds one overview row for an OB cluster, including its VPC, type, status, origin, sync state,
 * version, load type, mode and tenant count. Each field maps to a column through
 * jakarta.persistence annotations, with enums stored by name. Lombok generates the accessors,
 * equality, builder and constructors, so the class has no hand-written logic.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterMode;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterOrigin;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.constant.ob.cluster.ObSyncStatus;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args constructor lets frameworks create an empty instance, while the builder and all-args
 * constructor serve code that fills the fields directly.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObClusterOverview {

    /**
     * The database assigns the identity value and the column is left out of inserts, so new
     * objects should be built with id unset.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "ob_cluster_id", nullable = false)
    private Long obClusterId;

    @Column(name = "vpc_id", nullable = false)
    private Long vpcId;

    @Column(name = "vpc_name", nullable = false)
    private String vpcName;

    /**
     * EnumType.STRING stores the constant name, so renaming a constant stops existing rows from
     * reading back, while reordering constants does no harm.
     */
    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObClusterType type;

    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObClusterStatus status;

    @Column(name = "origin", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObClusterOrigin origin;

    @Column(name = "sync_status", nullable = false)
    @Enumerated(EnumType.STRING)
    private ObSyncStatus syncStatus;

    @Column(name = "rootserver_json")
    private String rootserverJson;

    /**
     * Excluded from both inserts and updates, so only the database sets this value and anything
     * assigned in code is never written.
     */
    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "creator")
    private String creator;

    @Column(name = "ob_version", nullable = false)
    private String obVersion;

    @Deprecated(since = "4.4.1")
    @Column(name = "package_operating_system")
    private String packageOperatingSystem;

    @Column(name = "load_type")
    @Enumerated(EnumType.STRING)
    private LoadType loadType;

    @Column(name = "attributes_json")
    private String attributesJson;

    /**
     * Boxed and nullable, so a missing count reads as null rather than zero.
     */
    @Column(name = "tenant_count")
    private Long tenantCount;

    @Column(name = "cluster_mode", nullable = false)
    @Enumerated(EnumType.STRING)
    private ClusterMode clusterMode;

    @Column(name = "logservice_cluster_id")
    private Long logServiceClusterId;
}
