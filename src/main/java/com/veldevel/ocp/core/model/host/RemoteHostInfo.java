/*
 * Carries one remote host's clock, disk, CPU, memory and network-interface details as a plain data
 * object for JSON output, with Swagger schema descriptions. Lombok supplies accessors,
 * equals/hashCode and constructors; the nested disk and interface entries also get builders.
 */
package com.veldevel.ocp.core.model.host;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonInclude
@Schema(description = "远端主机信息")
public class RemoteHostInfo {

    @Schema(description = "主机当前时区")
    private String timezone;

    @Schema(description = "OCP Server 与远程主机的时钟偏移")
    private Long clockDiffMillis;

    @Schema(description = "主机当前时间")
    private OffsetDateTime currentTime;

    @Schema(description = "磁盘总体使用率.eg: 40GB/6144GB")
    private String diskUsage;

    @Schema(description = "磁盘及其容量 GB.eg:6144")
    private List<HostDiskInfo> hostDiskInfos;

    @Schema(description = "cpu型号")
    private String cpuModelName;

    @Schema(description = "逻辑cpu个数")
    private Integer cpuCount;

    @Schema(description = "主机总内存 GB")
    private String totalMemory;

    @Schema(description = "主机可用内存(GB)")
    private Integer availableMemory;

    @Schema(description = "网卡带宽（Mbps）")
    private List<HostNicSpeedInfo> hostNicSpeedInfos;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class HostDiskInfo {

        private String deviceName;
        /**
         * Primitive double, so an unset volume reads as 0.0 rather than null.
         */
        private double volume;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class HostNicSpeedInfo {

        private String interfaceName;
        /**
         * Boxed Long, so an unknown speed can stay null.
         */
        private Long speed;

    }

}
