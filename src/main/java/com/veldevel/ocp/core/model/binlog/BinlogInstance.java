/*
 * Holds one tenant's binlog service as a data model: its ID and version, the binlog cluster
 * hosting it, the tenant it serves, its service nodes and the linked OBProxy clusters. Lombok
 * generates accessors, equals, hashCode and toString, a builder, and no-argument and all-argument
 * constructors, while the Swagger annotations describe each field in the API schema.
 */
package com.veldevel.ocp.core.model.binlog;

import com.veldevel.ocp.core.constant.binlog.TenantBinlogServiceStatus;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(description = "租户 Binlog 服务")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BinlogInstance {

    @Schema(description = "实例 ID")
    private Long id;

    /**
     * Deprecated together with status below, but Lombok still generates accessors for both and
     * includes them in the all-argument constructor.
     */
    @Deprecated
    @Schema(description = "主实例名")
    private String name;

    @Deprecated
    @Schema(description = "主实例状态")
    private TenantBinlogServiceStatus status;

    @Schema(description = "Binlog 集群 ID")
    private Long binlogClusterId;

    @Schema(description = "Binlog 集群名")
    private String binlogClusterName;

    @Schema(description = "版本")
    private String version;

    @Schema(description = "开通 binlog 服务的租户")
    private BinlogInstanceTenant tenant;

    /**
     * Stays null when the builder or no-argument constructor never sets it.
     */
    @Schema(description = "binlog 服务实例列表")
    private List<BinlogInstanceNode> nodes;

    @Schema(description = "关联的 OBProxy 集群列表")
    private List<BinlogInstanceObproxyCluster> obproxyClusters;

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @Schema(description = "Binlog 实例所在的租户")
    public static class BinlogInstanceTenant {

        private Long clusterId;

        private String clusterName;

        private Long obClusterId;

        private ObClusterType clusterType;

        private Long tenantId;

        private String tenantName;

        private TenantRole tenantRole;
    }

    /**
     * Has only an all-argument constructor, with no builder or no-argument constructor, so both
     * fields are supplied together.
     */
    @Data
    @AllArgsConstructor
    public static class BinlogInstanceObproxyCluster {

        private Long obproxyClusterId;

        private String obproxyClusterName;

    }

}
