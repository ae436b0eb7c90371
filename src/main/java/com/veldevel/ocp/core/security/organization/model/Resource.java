/*
 * Holds the fields of one resource as a plain data object, with Lombok generating accessors,
 * equality, a builder and constructors, and Swagger annotations describing each field for the API
 * schema.
 */
package com.veldevel.ocp.core.security.organization.model;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.constant.ob.cluster.ObClusterType;
import com.veldevel.ocp.obsdk.operator.tenant.model.TenantRole;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "资源信息")
public class Resource {

    @Schema(description = "资源ID")
    private Long id;

    @Schema(description = "组织ID")
    private Long organizationId;

    @Schema(description = "组织")
    private String organization;

    @Schema(description = "资源类型")
    private ResourceType resourceType;

    @Schema(description = "资源名")
    private String resourceName;

    /**
     * The parent is itself a Resource, so generated equals, hashCode and toString walk up the
     * whole parent chain.
     */
    @Schema(description = "父资源")
    private Resource parentResource;

    @Schema(description = "共享组织")
    private List<String> sharedOrganizations;

    @Schema(description = "资源创建者")
    private String creator;

    @Schema(description = "资源创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "仲裁服务的服务端口")
    private Integer arbitrationSvrPort;

    @Schema(description = "集群名称")
    private String clusterName;

    @Schema(description = "OB集群ID")
    private Long obClusterId;

    @Schema(description = "OB版本号")
    private String obVersion;

    @Schema(description = "集群类型")
    private ObClusterType obClusterType;

    @Schema(description = "租户角色")
    private TenantRole tenantRole;

    @Schema(description = "集群ID")
    private Long clusterId;
}
