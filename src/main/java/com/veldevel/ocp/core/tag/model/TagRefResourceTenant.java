/*
 * Tag reference to a tenant, carrying two cluster ids, the cluster's name, version and clusterTye
 * type plus the tenant role, and reporting OB_TENANT as its resource type.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class TagRefResourceTenant extends TagRefResource {
    private Long clusterId;
    private Long obClusterId;
    private String obVersion;
    private String obClusterName;
    private ObClusterType clusterTye;
    private TenantRole role;

    @Override
    public TagResourceType getResourceType() {
        return TagResourceType.OB_TENANT;
    }
}
