/*
 * Reads a few ob_tenant columns as a flat entity, with cluster_id as a plain Long instead of
 * ObTenantEntity's eager cluster relation, so loading a list of these joins nothing. It has no
 * builder and no timestamps.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.ocp.core.constant.ob.tenant.TenantStatus;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Flat view of the ob_tenant row, with the cluster as a plain id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_tenant")
public class ObTenantOverview {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "name")
    private String name;

    @Column(name = "ob_tenant_id")
    private Long obTenantId;

    /**
     * The same value ObTenantEntity.getClusterId returns, read straight from the column without
     * loading the cluster.
     */
    @Column(name = "cluster_id")
    private Long clusterId;

    @Column(name = "status")
    @Enumerated(EnumType.STRING)
    private TenantStatus status;

    @Column(name = "role")
    @Enumerated(EnumType.STRING)
    private TenantRole role;
}
