package com.veldevel.ocp.core.model.host;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Hardware of a host, stored as JSON by HardwareConverter.
 */
@Data
@Schema(description = "主机硬件配置信息")
public class HardwareConfig {

    @Schema(description = "CPU 核数")
    private Integer cpuCount;

    @Schema(description = "内存大小（字节）")
    private Long memorySizeBytes;
}
