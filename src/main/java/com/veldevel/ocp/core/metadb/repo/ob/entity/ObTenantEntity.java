/*
 * Maps a full ob_tenant row with its cluster loaded eagerly and its primary tenant, a
 * self-reference, loaded lazily. Lombok generates accessors for every field. Its equals, hashCode
 * and toString skip both relations, so printing or comparing a tenant neither triggers the lazy
 * load nor follows the self-reference. getClusterId reads the id off the loaded cluster.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.LoadType;
import com.veldevel.ocp.core.constant.ob.tenant.ServiceNameStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantMode;
import com.veldevel.ocp.core.constant.ob.tenant.TenantStatus;
import com.veldevel.ocp.core.constant.ob.tenant.ZoneDeployMode;
import com.veldevel.ocp.obsdk.accessor.standby.model.LogTransportMode;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantArbitrationStatus;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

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
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The named graph obTenantEntity.all covers obCluster and primaryTenant, so a query that applies
 * it fetches the lazy primaryTenant together with the tenant instead of on first access.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_tenant")
@NamedEntityGraph(name = "obTenantEntity.all",
        attributeNodes = {
                @NamedAttributeNode("obCluster"),
                @NamedAttributeNode("primaryTenant")
        })
public class ObTenantEntity {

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

    @Column(name = "ob_tenant_id")
    private Long obTenantId;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "mode")
    @Enumerated(EnumType.STRING)
    private TenantMode mode;

    // cluster_id is NOT NULL in the mapping, so a tenant needs its cluster set before save; EAGER
    // means every tenant load also loads that cluster.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "cluster_id", nullable = false)
    private ObClusterEntity obCluster;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private TenantStatus status;

    @Column(name = "role")
    @Enumerated(EnumType.STRING)
    private TenantRole role;

    // locked and readonly are boxed Booleans, so NULL columns read as null, and unboxing them
    // without a check throws NullPointerException.
    @Column(name = "is_locked")
    private Boolean locked;

    @Column(name = "is_read_only")
    private Boolean readonly;

    @Column(name = "primary_zone")
    private String primaryZone;

    /**
     * Zone names joined by commas, as stored.
     */
    @Column(name = "zone_list")
    private String zoneListStr;

    @Column(name = "locality")
    private String locality;

    @Column(name = "description")
    private String description;

    @Column(name = "service_name")
    private String serviceName;

    @Column(name = "service_name_status")
    @Enumerated(EnumType.STRING)
    private ServiceNameStatus serviceNameStatus;

    @Column(name = "load_type")
    @Enumerated(EnumType.STRING)
    private LoadType loadType;

    /**
     * The primary tenant of a standby tenant; null for a primary tenant.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "primary_tenant_id")
    private ObTenantEntity primaryTenant;

    // Stored by constant name, like the other enum columns here; renaming a LogTransportMode
    // constant breaks reading rows that hold the old name.
    @Column(name = "log_transport_mode")
    @Enumerated(EnumType.STRING)
    private LogTransportMode logTransportMode;

    @Column(name = "arbitration_status")
    @Enumerated(EnumType.STRING)
    private TenantArbitrationStatus arbitrationStatus;

    @Column(name = "tde_cmk_id")
    private Long tdeCmkId;

    @Column(name = "zone_deploy_mode")
    @Enumerated(EnumType.STRING)
    private ZoneDeployMode zoneDeployMode;

    /**
     * Id of the cluster the tenant belongs to, or null when no cluster is set.
     */
    public Long getClusterId() {
        // Because @Id sits on a field, JPA uses field access and ignores this getter. Lombok's
        // equals and toString ignore it too, since there is no clusterId field. A tenant whose
        // cluster has id 7 returns 7; one built without a cluster returns null rather than
        // throwing.
        return obCluster == null ? null : obCluster.getId();
    }
}
