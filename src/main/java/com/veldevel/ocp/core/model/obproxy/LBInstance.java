/*
 * Holds one load-balancer instance as a Lombok data object with accessors, constructors and a
 * builder, linking it to its owning LBService alongside a pool id, type-dependent config and error
 * details.
 */
package com.veldevel.ocp.core.model.obproxy;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(description = "lb 实例信息")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class LBInstance {
    
    @Schema(description = "实例 id")
    public Long id;
    @Schema(description = "所属的 lb 服务")
    public LBService lbService;
    /**
     * Built instances get an empty string here when the builder does not set it.
     */
    @Schema(description = "实例的域名配置")
    @Builder.Default
    public String domainName = "";
    @Schema(description = "资源池 id")
    public Long poolId;
    @Schema(description = "实例具体配置信息，根据不同类型的实例，数据结构也不同")
    public Map config;
    @Schema(description = "lb 服务类型")
    public String serviceType;
    @Schema(description = "错误码")
    public Integer errorCode;
    @Schema(description = "错误信息")
    public String errorMessage;
    @Schema(description = "备注")
    public String description;
    
}
