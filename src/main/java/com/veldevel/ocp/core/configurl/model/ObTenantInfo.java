/*
 * Value record for a tenant within a named cluster; equality uses only name and clusterName, so
 * the same tenant name in two clusters stays distinct.
 */
package com.veldevel.ocp.core.configurl.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(of = {"name", "clusterName"})
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObTenantInfo {
    private String name;
    private Long obTenantId;
    private String clusterName;
    private String serviceName;
    private String role;
}
