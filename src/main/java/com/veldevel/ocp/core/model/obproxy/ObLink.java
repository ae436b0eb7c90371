/*
 * API model naming an OB cluster both by name and by the cluster id used inside OB.
 */
package com.veldevel.ocp.core.model.obproxy;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An OB cluster an obproxy cluster gives access to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "访问OB集群的信息")
public class ObLink {

    @Schema(description = "OB集群名")
    private String obClusterName;

    @Schema(description = "OB内部的集群ID")
    private Long obClusterId;
}
