/*
 * Maps an ob_cluster row. It holds the cluster's identity, version, status enums, startup
 * parameters and timing. It links eagerly to a VPC, an arbitration service and a certificate
 * group, keeps the log-service cluster as a plain id, and has lazy lists of zones, servers and
 * tenants that the other side owns. Enums are stored by constant name. Lombok's equals, hashCode
 * and toString cover only the scalar columns. The database assigns id, createTime and updateTime,
 * so they are null on a built instance until it is reloaded.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.cluster.ClusterMode;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterOrigin;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.constant.ob.cluster.ObSyncStatus;
import com.veldevel.ocp.core.metadb.repo.arbitration.ArbitrationServiceEntity;
import com.veldevel.ocp.core.metadb.repo.certificate.CertificateGroupEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.VpcEntity;
import com.veldevel.ocp.core.util.jpa.StringMapConverter;
import com.veldevel.ocp.obsdk.operator.compaction.model.ObCompactionStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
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
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An OB cluster managed by OCP. Associations are left out of equals, hashCode and toString, since
 * the arbitration service and the zones point back to the cluster.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_cluster")
public class ObClusterEntity {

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

    @Column(name = "ob_cluster_id")
    private Long obClusterId;

    /**
     * Type and status have column defaults, since the config URL registers clusters (ObClusterMapper)
     * without them and its queries filter on both.
     */
    @Column(name = "type", columnDefinition = "VARCHAR(32) DEFAULT 'PRIMARY'")
    @Enumerated(EnumType.STRING)
    private ObClusterType type;

    /**
     * The DEFAULT applies only when an insert leaves the column out. An insert through this entity
     * includes every mapped column, so a null status saved here is written as null, not RUNNING;
     * the same holds for type.
     */
    @Column(name = "status", columnDefinition = "VARCHAR(32) DEFAULT 'RUNNING'")
    @Enumerated(EnumType.STRING)
    private ObClusterStatus status;

    @Column(name = "origin")
    @Enumerated(EnumType.STRING)
    private ObClusterOrigin origin;

    /**
     * Like the other enum columns, these two are stored by constant name, so renaming a constant
     * breaks reading existing rows.
     */
    @Column(name = "sync_status")
    @Enumerated(EnumType.STRING)
    private ObSyncStatus syncStatus;

    @Column(name = "compaction_status")
    @Enumerated(EnumType.STRING)
    private ObCompactionStatus compactionStatus;

    @Column(name = "ob_version")
    private String obVersion;

    /**
     * The field is still mapped, so the column is read and written; code that uses it only gets
     * deprecation warnings.
     */
    @Deprecated(since = "4.4.1")
    @Column(name = "package_operating_system")
    private String packageOperatingSystem;

    /**
     * This is raw JSON text, not parsed by the entity. rootserverUpdateTime is maintained
     * separately from it.
     */
    @Column(name = "rootserver_json", columnDefinition = "TEXT")
    private String rootserverJson;

    @Column(name = "rootserver_update_time")
    private OffsetDateTime rootserverUpdateTime;

    /**
     * StringMapConverter stores the map in a TEXT column. The field is null on built instances
     * unless it is set.
     */
    @Column(name = "startup_parameters", columnDefinition = "TEXT")
    @Convert(converter = StringMapConverter.class)
    private Map<String, String> startupParameters;

    /**
     * Raw JSON text that this class does not interpret.
     */
    @Column(name = "attributes_json", columnDefinition = "TEXT")
    private String attributesJson;

    @Column(name = "start_time")
    private OffsetDateTime startTime;

    @Column(name = "stop_time")
    private OffsetDateTime stopTime;

    @Column(name = "ob_start_time")
    private OffsetDateTime obStartTime;

    @Column(name = "group_id")
    private Long groupId;

    @Column(name = "snapshot_id")
    private Long snapshotId;

    @Column(name = "load_type")
    @Enumerated(EnumType.STRING)
    private LoadType loadType;

    @Column(name = "cluster_mode")
    @Enumerated(EnumType.STRING)
    private ClusterMode clusterMode;

    /**
     * This is a plain id, not an association, so no log-service cluster is loaded with the row.
     */
    @Column(name = "logservice_cluster_id")
    private Long logServiceClusterId;

    /**
     * Object storage credential bound to the cluster.
     */
    @Column(name = "credential_id")
    private Long credentialId;

    /**
     * The three ManyToOne links are fetched eagerly, so each cluster load also loads them. A null
     * join column leaves the field null.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "vpc_id")
    private VpcEntity vpc;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "arbitration_service_id")
    private ArbitrationServiceEntity arbitrationService;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "certificate_group_id")
    private CertificateGroupEntity certificateGroup;

    /**
     * Lists on the inverse side: adding to them writes nothing. They load on first access and are
     * null on built instances. Tenants map back through obCluster, while zones and servers map
     * through cluster.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "cluster", fetch = FetchType.LAZY)
    private List<ObZoneEntity> zones;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "cluster", fetch = FetchType.LAZY)
    private List<ObServerEntity> servers;

    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "obCluster", fetch = FetchType.LAZY)
    private List<ObTenantEntity> tenants;
}
