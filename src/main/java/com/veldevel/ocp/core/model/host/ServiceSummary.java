/*
 * API model naming one service deployed on a host by its type, name and version.
 */
package com.veldevel.ocp.core.model.host;

import com.veldevel.ocp.core.constant.compute.HostServiceType;
import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostServiceEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "主机上部署的服务")
public class ServiceSummary {

    @Schema(description = "服务类型")
    private HostServiceType type;

    @Schema(description = "服务名称")
    private String name;

    @Schema(description = "服务版本")
    private String version;

    /**
     * Copies three fields through the all-args constructor, whose parameter order follows the
     * field order type, name, version; reordering the two String fields would silently swap name
     * and version.
     */
    public static ServiceSummary from(HostServiceEntity entity) {
        return new ServiceSummary(entity.getType(), entity.getName(), entity.getVersion());
    }
}
