/*
 * Builds the API view of a host by flattening a persisted host entity and the records it links to
 * (data center, host type, region, VPC and agent) into one flat object of mostly plain strings,
 * ids and enums. The static factory `from` does all the copying, and three of the operating-system
 * fields are derived by parsing a single kernel release string. The check-system, tag,
 * status-analysis and operating-task fields are never filled by `from`, so a caller must set them
 * afterwards through the generated setters or the builder.
 */
package com.veldevel.ocp.core.model.host;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.veldevel.ocp.common.host.HostInfoHelper;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.constant.compute.HostAgentStatus;
import com.veldevel.ocp.core.constant.compute.HostStatus;
import com.veldevel.ocp.core.metadb.repo.compute.agent.HostAgentEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.operation.status.model.StatusAnalysis;
import com.veldevel.ocp.core.tag.model.Tag;
import com.veldevel.ocp.executor.model.ob.IoBenchStair;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude
@Schema(description = "主机")
public class Host {

    /**
     * Primitive, so an unset id reads as 0 rather than null, as do the other `long` ids below.
     */
    @Schema(description = "ID")
    private long id;

    @Schema(description = "主机名")
    private String name;

    @Schema(description = "主机别名")
    private String alias;

    @Schema(description = "主机描述信息")
    private String description;

    @Schema(description = "操作系统，内核版本，当前使用的是 kernel release（uname -r)，如 3.10.0-327.ali2010.alios7.x86_64.")
    private String operatingSystem;

    /**
     * Only `from` fills this and the next field, by parsing `operatingSystem`; setting
     * `operatingSystem` later through its setter does not refresh them.
     */
    @Schema(description = "操作系统发行版名称，根据 {@link #operatingSystem} 解析出的系统名称，如 alios7.")
    private String operatingSystemRelease;

    @Schema(description = "操作系统发行版本，根据 {@link #operatingSystem} 解析出的操作系统版本，如 3.10.0.")
    private String operatingSystemVersion;

    @Schema(description = "硬件架构")
    private String architecture;

    @Schema(description = "序列号")
    private String serialNumber;

    @Schema(description = "IP")
    private String innerIpAddress;

    /**
     * Boxed, so it stays null when the entity has no port.
     */
    @Schema(description = "SSH端口")
    private Integer sshPort;

    @Schema(description = "类型")
    private String kind;

    @Schema(description = "端口映射")
    private Collection<String> publishPorts;

    @Schema(description = "服务列表")
    private Collection<ServiceSummary> services;

    @Schema(description = "主机标签")
    private List<HostTag> hostTags;

    @Schema(description = "状态")
    private HostStatus status;

    @Schema(description = "运维中的任务ID")
    private Long operatingTaskInstanceId;

    @Schema(description = "异常状态原因分析")
    private StatusAnalysis statusAnalysis;

    @Schema(description = "所属VPC的ID")
    private long vpcId;

    @Schema(description = "所属VPC名称")
    private String vpcName;

    @Schema(description = "机房ID")
    private long idcId;

    @Schema(description = "机房名称")
    private String idcName;

    @Schema(description = "机房描述信息")
    private String idcDescription;

    @Schema(description = "机型ID")
    private long typeId;

    @Schema(description = "机型名称")
    private String typeName;

    @Schema(description = "机型描述信息")
    private String typeDescription;

    @Schema(description = "主机")
    private long regionId;

    @Schema(description = "区域名称")
    private String regionName;

    @Schema(description = "区域描述信息")
    private String regionDescription;

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "更新时间")
    private OffsetDateTime updateTime;

    /**
     * Stays 0, with version and status null, when the entity has no agent.
     */
    @Schema(description = "OCP agent ID")
    private long hostAgentId;

    @Schema(description = "OCP agent 版本")
    private String hostAgentVersion;

    @Schema(description = "OCP agent 状态")
    private HostAgentStatus hostAgentStatus;

    /**
     * `from` leaves this group at null or 0, so the caller fills it separately.
     */
    @Schema(description = "装机检查状态")
    private String checkSystemInfoStatus;

    @Schema(description = "装机检查任务 id")
    private Long checkSystemInfoTaskId;

    @Schema(description = "装机检查任务风险项数量")
    private int checkSystemInfoRiskyCount;

    @Schema(description = "装机检查产品类型")
    private List<String> checkSystemInfoProductTypes;

    @Schema(description = "主机 IO 性能")
    private List<IoBenchStair> ioPerformance;

    @Schema(description = "主机标签")
    private List<Tag> tags;

    /**
     * Copies field by field and expects the entity's kind, data center, the data center's region,
     * host type and VPC to be non-null, because each is dereferenced without a check and a missing
     * one throws `NullPointerException`.
     */
    public static Host from(HostEntity entity) {
        Host host = new Host();
        host.setId(entity.getId());
        host.setName(entity.getName());
        host.setDescription(entity.getDescription());
        host.setAlias(entity.getAlias());
        host.setSerialNumber(entity.getSerialNumber());
        host.setOperatingSystem(entity.getOperatingSystem());
        host.setOperatingSystemRelease(HostInfoHelper.parseOsName(entity.getOperatingSystem()));
        host.setOperatingSystemVersion(HostInfoHelper.parseOsVersion(entity.getOperatingSystem()));
        // A non-blank stored architecture wins; a null or blank one (for example "") falls back to
        // the value parsed from the OS string. `orElse` runs the parse eagerly even when the
        // stored value is kept.
        host.setArchitecture(Optional.ofNullable(entity.getArchitecture())
                .filter(StringUtils::isNoneBlank)
                .orElse(HostInfoHelper.parseOsArchitecture(entity.getOperatingSystem())));
        host.setInnerIpAddress(entity.getInnerIpAddress());
        host.setSshPort(entity.getSshPort());
        // Stores the enum constant's name, so the JSON carries a plain string instead of the enum
        // type.
        host.setKind(entity.getKind().name());
        host.setPublishPorts(entity.getPublishPorts());
        // A null service collection becomes an empty list, so `services` is never null after
        // `from`; each element is converted by `ServiceSummary.from`.
        host.setServices(Optional.ofNullable(entity.getServices()).orElse(Collections.emptyList()).stream()
                .map(ServiceSummary::from)
                .collect(Collectors.toList()));
        host.setStatus(entity.getStatus());
        host.setIdcId(entity.getIdc().getId());
        host.setIdcName(entity.getIdc().getName());
        host.setIdcDescription(entity.getIdc().getDescription());
        host.setTypeId(entity.getHostType().getId());
        host.setTypeName(entity.getHostType().getName());
        host.setTypeDescription(entity.getHostType().getDescription());
        // Region is reached through the data center, not stored directly on the host entity.
        host.setRegionId(entity.getIdc().getRegion().getId());
        host.setRegionName(entity.getIdc().getRegion().getName());
        host.setRegionDescription(entity.getIdc().getRegion().getDescription());
        host.setVpcId(entity.getVpc().getId());
        host.setVpcName(entity.getVpc().getName());
        host.setCreateTime(entity.getCreateTime());
        host.setUpdateTime(entity.getUpdateTime());
        host.setIoPerformance(entity.getIoPerformance());
        HostAgentEntity agentEntity = entity.getAgent();
        // The agent is optional, and the null check skips the three agent fields instead of
        // failing.
        if (null != agentEntity) {
            host.setHostAgentId(agentEntity.getId());
            host.setHostAgentVersion(agentEntity.getVersion());
            host.setHostAgentStatus(agentEntity.getStatus());
        }
        return host;
    }

}
