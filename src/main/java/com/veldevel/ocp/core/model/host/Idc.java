/*
 * API model of a data center that carries both the id and the name of its region. Both ids are
 * primitive longs and default to 0.
 */
package com.veldevel.ocp.core.model.host;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import lombok.Data;

@Data
@Schema(description = "机房")
public class Idc {

    @Schema(description = "ID")
    private long id;

    @Schema(description = "机房名称")
    private String name;

    @Schema(description = "机房描述信息")
    private String description;

    @Schema(description = "所属区域ID")
    private long regionId;

    @Schema(description = "所属区域名称")
    private String regionName;

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "更新时间")
    private OffsetDateTime updateTime;
}
