/*
 * Pairs the organizations to share with and the resources to share, each list holding 1 to 128
 * entries.
 */
package com.veldevel.ocp.core.security.organization.param;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ShareResourceParam {
    @Schema(description = "分享目标组织列表")
    @Size(min = 1, max = 128)
    private List<Long> targetOrganizationIdList;

    @Schema(description = "分享资源列表")
    @Size(min = 1, max = 128)
    private List<ResourceParam> resourceParamList;
}
