/*
 * API model of a region with its data centers. The idcs list holds IdcEntity persistence objects
 * directly, not the Idc API model, so their fields are what gets serialized.
 */
package com.veldevel.ocp.core.model.host;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.IdcEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "区域")
public class Region {

    @Schema(description = "ID")
    private long id;

    @Schema(description = "区域名称")
    private String name;

    @Schema(description = "区域描述信息")
    private String description;

    @Schema(description = "区域下的机房")
    private List<IdcEntity> idcs;

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "更新时间")
    private OffsetDateTime updateTime;
}
