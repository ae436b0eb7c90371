/*
 * API model with the number of hosts and OB servers for one data center, identified by name.
 */
package com.veldevel.ocp.core.model.host;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "机房的主机统计")
public class HostIdcStats {

    @Schema(description = "机房名称")
    private String idcName;

    @Schema(description = "主机数量")
    private Long hostCount;

    @Schema(description = "OB server 数量")
    private Long obServerCount;
}
