/*
 * Holds one host's summary together with the names and descriptions of its VPC, machine room,
 * machine type and region. Lombok generates the accessors, equals, hashCode, toString, a builder
 * and both constructors, and Swagger reads the schema descriptions.
 */
package com.veldevel.ocp.core.model.host;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.veldevel.ocp.core.constant.compute.HostStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude()
public class HostOverview {

    /**
     * This is a primitive, so an id that was never set reads and serializes as 0, not null. The
     * same holds for vpcId, idcId, typeId, regionId and hostAgentId.
     */
    @Schema(description = "ID")
    private long id;

    @Schema(description = "主机名")
    private String name;

    @Schema(description = "主机别名")
    private String alias;

    @Schema(description = "主机描述信息")
    private String description;

    // region 操作系统相关信息
    @Schema(description = "操作系统，内核版本")
    private String operatingSystem;

    @Schema(description = "操作系统发行版名字")
    private String operatingSystemRelease;

    @Schema(description = "操作系统发行版本")
    private String operatingSystemVersion;

    @Schema(description = "硬件架构")
    private String architecture;

    @Schema(description = "序列号")
    private String serialNumber;
    // endregion

    @Schema(description = "IP")
    private String innerIpAddress;

    /**
     * This is a boxed Integer, so a port that was never set stays null.
     */
    @Schema(description = "SSH端口")
    private Integer sshPort;

    @Schema(description = "类型")
    private String kind;

    @Schema(description = "端口映射")
    private Collection<String> publishPorts;

    @Schema(description = "状态")
    private HostStatus status;

    // region vpc相关信息
    @Schema(description = "所属VPC的ID")
    private long vpcId;

    @Schema(description = "所属VPC名称")
    private String vpcName;
    // endregion

    // region 机房相关信息
    @Schema(description = "机房ID")
    private long idcId;

    @Schema(description = "机房名称")
    private String idcName;

    @Schema(description = "机房描述信息")
    private String idcDescription;
    // endregion

    // region 机型相关信息
    @Schema(description = "机型ID")
    private long typeId;

    @Schema(description = "机型名称")
    private String typeName;

    @Schema(description = "机型描述信息")
    private String typeDescription;
    // endregion

    // region 区域相关信息
    @Schema(description = "主机")
    private long regionId;

    /**
     * This is null unless set, because neither the builder nor the no-arg constructor creates an
     * empty collection.
     */
    @Schema(description = "服务列表")
    private Collection<ServiceSummary> services;

    @Schema(description = "区域名称")
    private String regionName;

    @Schema(description = "区域描述信息")
    private String regionDescription;
    // endregion

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "更新时间")
    private OffsetDateTime updateTime;

    @Schema(description = "OCP agent ID")
    private long hostAgentId;

    @Schema(description = "主机硬件配置信息")
    private HardwareConfig hardwareConfig;

}
