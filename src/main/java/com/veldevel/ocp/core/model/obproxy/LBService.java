/*
 * Describes a load-balancer service as a Lombok data object with accessors, constructors and a
 * builder; each LBInstance points back to one.
 */
package com.veldevel.ocp.core.model.obproxy;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(description = "lb 服务的详情")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class LBService {
    
    @Schema(description = "OCP 中 lb 服务唯一标识")
    public Long id;
    
    @Schema(description = "service 所使用的对象工厂名。OCP 会根据该名字对接具体的 lb 服务的实现层")
    public String serviceFactoryName;
    
    /**
     * Raw untyped Map, so callers must cast its keys and values themselves.
     */
    @Schema(description = "具体配置")
    public Map config;
    
    @Schema(description = "错误码")
    public Integer errorCode;
    
    @Schema(description = "错误信息")
    public String errorMessage;
    
}
