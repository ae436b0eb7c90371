/*
 * Identifies an obproxy cluster by its OCP cluster id, its own id and its name. All three fields
 * take part in equality.
 */
package com.veldevel.ocp.core.mc.operation.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class McObProxyCluster {
    private Long ocpClusterId;
    private Long obproxyClusterId;
    private String name;

    /**
     * Builds an instance in one call through the no-arg constructor and the three setters.
     */
    public static McObProxyCluster of(Long ocpClusterId, Long obproxyClusterId, String name) {
        McObProxyCluster mcObProxyCluster = new McObProxyCluster();
        mcObProxyCluster.setOcpClusterId(ocpClusterId);
        mcObProxyCluster.setObproxyClusterId(obproxyClusterId);
        mcObProxyCluster.setName(name);
        return mcObProxyCluster;
    }
}
