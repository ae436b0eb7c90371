/*
 * Plain data holder describing one Binlog instance on a node: its host, MASTER or SLAVE role,
 * status, conversion metrics, subscription connection count and key timestamps; Lombok supplies
 * accessors, equality, both constructors and a builder.
 */
package com.veldevel.ocp.core.model.binlog;

import com.veldevel.ocp.core.constant.binlog.BinlogInstanceRole;
import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so reordering or inserting fields
 * shifts its parameter positions for existing callers, while the builder is unaffected.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "Binlog 实例")
public class BinlogInstanceNode {
    @Schema(description = "实例名")
    private String instanceName;
    @Schema(description = "实例所属节点 IP")
    private String ip;
    @Schema(description = "主机 ID")
    private Long hostId;
    @Schema(description = "实例角色，MASTER 或 SLAVE")
    private BinlogInstanceRole role;
    @Schema(description = "实例状态")
    private TenantBinlogServiceStatus status;
    @Schema(description = "转换延迟")
    private Long convertDelay;
    @Schema(description = "转换 RPS")
    private Long convertRps;
    @Schema(description = "订阅连接数")
    private Integer dumpCount;
    @Schema(description = "Binlog 文件生成目录")
    private String binlogFilePath;
    @Schema(description = "Binlog 起始位点,对应的日期时间格式")
    private OffsetDateTime binlogStartPosition;
    @Schema(description = "创建时间")
    private OffsetDateTime createTime;
    @Schema(description = "启动时间")
    private OffsetDateTime startTime;
}
