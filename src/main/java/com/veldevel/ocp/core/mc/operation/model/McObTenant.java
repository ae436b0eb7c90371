/*
 * Tenant view scoped to an OCP cluster, filled from a stored tenant entity by fromEntity. Equality
 * and hashing use only ocpClusterId and tenantId. The two check methods tell callers whether
 * primary-tenant links and a usable service name are present. Access points, lock fields and
 * timestamps are left for other code to set.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.ob.tenant.ServiceNameStatus;
import com.veldevel.ocp.core.constant.ob.tenant.TenantMode;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantEntity;
import com.veldevel.ocp.obsdk.accessor.standby.model.LogTransportMode;
import com.veldevel.ocp.obsdk.connector.ObServerAddr;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(of = {"ocpClusterId", "tenantId"})
public class McObTenant {
    private Long ocpClusterId;
    private Long tenantId;
    private String tenantName;
    private Long obTenantId;
    private TenantRole role;
    private TenantMode mode;
    private LogTransportMode logTransportMode;
    private String clusterName;
    private Long primaryTenantId;
    private Long primaryTenantOcpClusterId;
    private String serviceName;
    private ServiceNameStatus serviceNameStatus;
    private List<ObServerAddr> accessPoints;
    private Long lockerId;
    // Starts at zero, so an object built by the no-arg constructor or fromEntity has a count
    // without any extra setup; fromEntity never changes it.
    private Integer lockCount = 0;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;

    // Both arguments are copied as given; a tenant whose getObCluster() returns null throws
    // NullPointerException when the cluster name is read.
    public static McObTenant fromEntity(final ObTenantEntity tenant, final Long ocpClusterId) {
        McObTenant mcObTenant = new McObTenant();
        mcObTenant.setOcpClusterId(ocpClusterId);
        mcObTenant.setTenantId(tenant.getId());
        mcObTenant.setTenantName(tenant.getName());
        mcObTenant.setObTenantId(tenant.getObTenantId());
        mcObTenant.setRole(tenant.getRole());
        mcObTenant.setMode(tenant.getMode());
        mcObTenant.setLogTransportMode(tenant.getLogTransportMode());
        mcObTenant.setClusterName(tenant.getObCluster().getName());
        mcObTenant.setServiceName(tenant.getServiceName());
        mcObTenant.setServiceNameStatus(tenant.getServiceNameStatus());

        // The primary's OCP cluster id is set to the same ocpClusterId passed in. Without a
        // primary tenant both primary fields stay null, so hasPrimaryInfo returns false.
        if (tenant.getPrimaryTenant() != null) {
            mcObTenant.setPrimaryTenantId(tenant.getPrimaryTenant().getId());
            mcObTenant.setPrimaryTenantOcpClusterId(ocpClusterId);
        }
        return mcObTenant;
    }

    // Needs both ids because McTenantKey.primaryKeyOf builds a key from exactly these two;
    // fromEntity sets them together, but the setters can leave one null.
    public boolean hasPrimaryInfo() {
        return getPrimaryTenantOcpClusterId() != null && getPrimaryTenantId() != null;
    }

    // Both must hold: a null or empty name fails, and a null status gives false because equals is
    // called on the constant.
    public boolean hasValidServiceName() {
        return StringUtils.isNotEmpty(serviceName) && ServiceNameStatus.VALID.equals(serviceNameStatus);
    }

}
