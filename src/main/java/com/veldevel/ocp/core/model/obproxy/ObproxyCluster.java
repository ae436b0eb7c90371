/*
 * Read-only API model of an obproxy cluster: identity, status, access address, linked OB clusters,
 * version and machine-room statistics, member obproxies, tags and certificate group. Lombok
 * generates accessors, the builder and both constructors, and Jackson serializes it for the API.
 * The only hand-written logic derives the lowest obproxy version from the per-version statistics.
 */
package com.veldevel.ocp.core.model.obproxy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.veldevel.ocp.common.version.Version;
import com.veldevel.ocp.core.common.OcpClusterView;
import com.veldevel.ocp.core.constant.obproxy.ObproxyClusterStatus;
import com.veldevel.ocp.core.constant.obproxy.ObproxyWorkMode;
import com.veldevel.ocp.core.model.ob.CertificateGroup;
import com.veldevel.ocp.core.operation.status.model.StatusAnalysis;
import com.veldevel.ocp.core.tag.model.Tag;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude
@Schema(description = "obproxy集群信息",
        accessMode = Schema.AccessMode.READ_ONLY)
public class ObproxyCluster {

    @Schema(description = "集群ID")
    private long id;

    @Schema(description = "集群名")
    private String name;

    @Schema(description = "所属VPC的ID")
    private Long vpcId;

    @Schema(description = "所属VPC名称")
    private String vpcName;

    @Schema(description = "参数版本")
    private Long parameterVersion;

    @Schema(description = "创建者ID")
    private Long creatorId;

    @Schema(description = "创建者名字")
    private String creatorName;

    @Schema(description = "集群状态")
    private ObproxyClusterStatus clusterStatus;

    @Schema(description = "运维中的任务ID")
    private Long operatingTaskInstanceId;

    @Schema(description = "异常状态原因分析")
    private StatusAnalysis statusAnalysis;

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "修改时间")
    private OffsetDateTime updateTime;

    @Schema(description = "configurl")
    private String configUrl;

    @Schema(description = "集群访问地址")
    private String address;

    @Schema(description = "集群访问地址端口")
    private Integer port;

    @Schema(description = "工作模式，取值CONFIG_URL|RS_LIST")
    private ObproxyWorkMode workMode;

    @Schema(description = "访问OB集群的信息")
    private List<ObLink> obLinks;

    @Schema(description = "obproxy部署版本信息，按照版本统计obproxy数量")
    private List<VersionStatInfo> versions;

    /**
     * Stored as given; nothing in this class recomputes it from versions.
     */
    @Schema(description = "集群内obproxy最大版本")
    private String maxVersion;

    @Schema(description = "集群内obproxy最小版本")
    private String minVersion;

    @Schema(description = "obproxy部署topo信息, 按照机房统计obproxy数量")
    private List<IdcStatInfo> topo;

    @Schema(description = "集群下所有obproxy列表")
    private List<ObproxyServer> obproxies;

    @Schema(description = "OCP信息",
            accessMode = Schema.AccessMode.READ_ONLY)
    private OcpClusterView ocpCluster;

    @Schema(description = "obproxy标签")
    private List<Tag> tags;

    @JsonProperty("packageOperatingSystem")
    @Schema(description = "软件包操作系统")
    private String packageOperatingSystem;

    @Schema(description = "证书组信息")
    private CertificateGroup certificateGroup;

    /**
     * Jackson serializes this public getter as an extra "minObProxyVersion" property, derived from
     * versions rather than read from the minVersion field.
     */
    public String getMinObProxyVersion() {
        // A null or empty list yields null instead of failing the stream's min.
        if (CollectionUtils.isEmpty(versions)) {
            return null;
        }

        // Null or empty version strings are dropped before comparing; if none remain, orElse
        // returns null. Ordering uses Version.compareFullVersion, not string order, so for "4.2.0"
        // and "3.1.5" the result is "3.1.5".
        return versions.stream().map(VersionStatInfo::getVersion)
                .filter(StringUtils::isNotEmpty)
                .min(Version::compareFullVersion).orElse(null);
    }
}
