/*
 * Tag reference to a cluster resource, carrying the cluster id, the clusterTye type and a version
 * string, and always reporting the OB_CLUSTER resource type.
 */
package com.veldevel.ocp.core.tag.model;

import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.core.metadb.repo.tag.TagResourceType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hash code use only these three fields, never those inherited from TagRefResource.
 */
@EqualsAndHashCode(callSuper = false)
@Getter
@Setter
@Builder
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class TagRefResourceCluster extends TagRefResource {
    private Long obClusterId;
    private ObClusterType clusterTye;
    private String obVersion;

    @Override
    public TagResourceType getResourceType() {
        return TagResourceType.OB_CLUSTER;
    }
}
