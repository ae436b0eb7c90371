/*
 * Pairs an obproxy version string with the number of obproxies on it; Lombok supplies accessors
 * and a no-arg constructor.
 */
package com.veldevel.ocp.core.model.obproxy;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude
@NoArgsConstructor
@Data
@Schema(description = "版本统计信息")
public class VersionStatInfo {

    @Schema(description = "版本")
    private String version;

    @Schema(description = "obproxy数量")
    private long count;
}
