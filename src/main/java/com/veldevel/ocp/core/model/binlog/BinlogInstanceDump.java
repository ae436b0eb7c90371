/*
 * Plain data holder for one client subscription connection on a Binlog instance; Lombok @Data
 * generates accessors, equals, hashCode and toString, and the Schema annotations document each
 * field for the API.
 */
package com.veldevel.ocp.core.model.binlog;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "Binlog 实例订阅连接")
public class BinlogInstanceDump {
    @Schema(description = "订阅连接 ID")
    private String dumpId;
    @Schema(description = "订阅用户名")
    private String username;
    @Schema(description = "订阅客户端地址，包括 ip 与端口，要求 obproxy 4.3.0 及以上")
    private String client;
    @Schema(description = "obproxy 地址，包括 ip 与端口")
    private String obproxyAddress;
    @Schema(description = "订阅位点")
    private String dumpPosition;
    @Schema(description = "订阅延迟")
    private Long dumpDelay;
    @Schema(description = "每秒发送的事件数（RPS）")
    private Long dumpRps;
    /**
     * Holds the size of events sent per second, as network traffic, unlike dumpRps, which counts
     * the events themselves.
     */
    @Schema(description = "每秒发送的事件大小（网络流量）")
    private Long dumpIops;
}
