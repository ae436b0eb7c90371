/*
 * API model with the obproxy count for one data center; count is a primitive that defaults to 0.
 */
package com.veldevel.ocp.core.model.obproxy;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@Schema(description = "机房统计信息")
public class IdcStatInfo {

    @Schema(description = "机房名称")
    private String idcName;

    @Schema(description = "obproxy数量")
    private long count;
}
