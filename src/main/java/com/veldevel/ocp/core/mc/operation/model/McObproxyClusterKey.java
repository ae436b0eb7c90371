/*
 * Key pairing an OCP cluster id with an ObProxy cluster id, described for OpenAPI via Schema
 * annotations.
 */
package com.veldevel.ocp.core.mc.operation.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class McObproxyClusterKey {

    @Schema(description = "ObProxy集群所属的OCP集群ID")
    private Long ocpClusterId;
    @Schema(description = "ObProxy集群ID")
    private Long obproxyClusterId;

    /**
     * Factory that sets both ids without checks, so either may be null.
     */
    public static McObproxyClusterKey of(Long ocpClusterId, Long obproxyClusterId) {
        McObproxyClusterKey key = new McObproxyClusterKey();
        key.setOcpClusterId(ocpClusterId);
        key.setObproxyClusterId(obproxyClusterId);
        return key;
    }
}
