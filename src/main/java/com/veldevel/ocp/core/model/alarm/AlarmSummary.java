/*
 * Carries one alarm overview record: its level, scope, count and two link URLs. Jackson reads and
 * writes each field under its own name, and the schema annotations document it for OpenAPI. Lombok
 * supplies accessors, a builder and both constructors.
 */
package com.veldevel.ocp.core.model.alarm;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.validation.annotation.Validated;

@Schema(description = "告警概览记录")
@Data
@Validated
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AlarmSummary {

    @Schema(description = "告警级别")
    @JsonProperty("level")
    private Integer level;

    @Schema(description = "告警范围")
    @JsonProperty("scope")
    private String scope;

    /**
     * Boxed Integer, so an unset count is null rather than zero.
     */
    @Schema(description = "告警数量")
    @JsonProperty("count")
    private Integer count;

    @Schema(description = "link 查询页面 URL")
    @JsonProperty("linkUrl")
    private String linkUrl;

    @Schema(description = "link 数据API URL")
    @JsonProperty("linkDataUrl")
    private String linkDataUrl;
}
