/*
 * Carries an organization's name, external id and optional parent external id as a request body
 * with size limits.
 */
package com.veldevel.ocp.core.security.organization.param;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "创建组织时描述组织信息的参数")
public class OrganizationParam {

    @Schema(description = "主机ID列表")
    @Size(min = 1, max = 128)
    private String name;

    @Schema(description = "主机ID列表")
    @Size(min = 1, max = 128)
    private String externalId;

    @Schema(description = "父组织的外部ID")
    @Size(max = 128)
    private String parentExternalId;
}
