/*
 * Tenant key formed from an OCP cluster id and a tenant id, derived from McObTenant or its primary
 * link.
 */
package com.veldevel.ocp.core.mc.operation.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class McTenantKey {
    /**
     * Shared constant with both ids zero; format() renders it as "0_0".
     */
    public final static McTenantKey EMPTY_KEY = new McTenantKey(0L, 0L);

    private Long ocpClusterId;
    private Long tenantId;

    public static McTenantKey keyOf(McObTenant tenant) {
        return new McTenantKey(tenant.getOcpClusterId(), tenant.getTenantId());
    }

    public static McTenantKey primaryKeyOf(McObTenant tenant) {
        // Gives null fields when the tenant has no primary info.
        return new McTenantKey(tenant.getPrimaryTenantOcpClusterId(), tenant.getPrimaryTenantId());
    }

    /**
     * Joins the ids with an underscore, e.g. cluster 3 and tenant 42 give "3_42"; a null id prints
     * as "null".
     */
    public String format() {
        return ocpClusterId + "_" + tenantId;
    }
}
