/*
 * Plain data holder that tags a host with its service type and the names and ids of the clusters
 * it belongs to; Lombok generates the accessors, equals, hashCode, toString and both constructors.
 */
package com.veldevel.ocp.core.model.host;

import com.veldevel.ocp.core.constant.compute.HostServiceType;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HostTag {
    /**
     * The order of these fields sets the parameter order of the all-args constructor, so
     * reordering them silently breaks positional callers.
     */
    private HostServiceType type;
    private String clusterName;
    private Long clusterId;
    private Long obClusterId;
    private ObClusterType clusterType;
    private String obproxyClusterName;
    private Long obproxyClusterId;
    private String binlogClusterName;
    private Long binlogClusterId;
    private String logserviceClusterName;
    private Long logserviceClusterId;
    private Long logserviceInnerClusterId;

}
