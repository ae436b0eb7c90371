/*
 * Read-only obproxy server record holding identity, placement, ports, version and status details
 * for API responses. Lombok generates accessors, equals/hashCode, a builder and both constructors.
 */
package com.veldevel.ocp.core.model.obproxy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.veldevel.ocp.core.constant.obproxy.ObproxyServerStatus;
import com.veldevel.ocp.core.constant.operation.OperateStatus;
import com.veldevel.ocp.core.operation.status.model.StatusAnalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude
@Data
@Schema(description = "obproxy server", accessMode = Schema.AccessMode.READ_ONLY)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ObproxyServer {

    @Schema(description = "obproxy server id")
    private long id;

    @Schema(description = "obproxy所属集群的id")
    private long clusterId;

    @Schema(description = "obproxy所属主机的id")
    private long hostId;

    /**
     * Boxed, unlike id, clusterId and hostId, so it can be null where those default to 0.
     */
    @Schema(description = "obproxy的proxy_id")
    private Long proxyId;

    @Schema(description = "obproxy所在机房")
    private String idcName;

    @Schema(description = "最近可用时间")
    private OffsetDateTime lastActiveTime;

    @Schema(description = "参数版本")
    private long parameterVersion;

    @Schema(description = "ip")
    private String ip;

    /**
     * The ports are boxed Integers and can be null when unset.
     */
    @Schema(description = "sql port, 用于sql连接")
    private Integer sqlPort;

    @Schema(description = "exporter port, 用于采集监控信息")
    private Integer exporterPort;

    @Schema(description = "rpc port, 用户rpc连接，仅在4.3.0版本之后生效")
    private Integer rpcPort;

    @Schema(description = "运行路径")
    private String runPath;

    @Schema(description = "obproxy版本")
    private String version;

    @Schema(description = "obproxy状态")
    private ObproxyServerStatus status;

    @Schema(description = "运维中的任务ID")
    private Long operatingTaskInstanceId;

    @Schema(description = "异常状态原因分析")
    private StatusAnalysis statusAnalysis;

    @Schema(description = "obproxy操作状态")
    private OperateStatus operateStatus;

    @Schema(description = "硬件架构")
    private String architecture;

    /**
     * As a primitive boolean it reads false when unset; the description ties it to a load weight
     * of zero.
     */
    @Schema(description = "是否下线（是否负载权重为0）")
    private boolean offline;

    @Schema(description = "OBProxy Server的 CPU 核范围")
    private String onlineCpuCoreRange;

}
