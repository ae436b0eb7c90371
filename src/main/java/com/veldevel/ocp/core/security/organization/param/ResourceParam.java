/*
 * Names one resource by id and type, with an optional creator id, for organization resource
 * requests.
 */
package com.veldevel.ocp.core.security.organization.param;

import com.veldevel.ocp.core.constant.iam.ResourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Schema(description = "资源参数")
public class ResourceParam {
    @Schema(description = "资源ID")
    @NotNull
    private Long resourceId;

    @Schema(description = "资源类型")
    @NotNull
    private ResourceType resourceType;

    @Schema(description = "资源创建者ID")
    private Long creatorId;
}
