package com.veldevel.ocp.core.common;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The OCP cluster that manages a resource, as shown with the resource.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "OCP集群信息")
public class OcpClusterView {

    @Schema(description = "OCP集群ID")
    private Long id;

    @Schema(description = "OCP集群名")
    private String name;
}
