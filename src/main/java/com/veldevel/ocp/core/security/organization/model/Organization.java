/*
 * Holds organization data for API responses, with Swagger schema descriptions on each field. It
 * can be built through Lombok's builder, the all-argument constructor or the no-argument
 * constructor, or copied from a stored OrganizationEntity by the mapping constructor, which fills
 * every field except the active user count.
 */
package com.veldevel.ocp.core.security.organization.model;

import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "组织信息")
@Builder
public class Organization {
    @Schema(description = "OCP 内部组织ID")
    private Long id;

    @Schema(description = "组织名称")
    private String name;

    @Schema(description = "外部组织ID")
    private String externalId;

    @Schema(description = "组织创建者(管理员)ID")
    private Long creatorId;

    @Schema(description = "创建时间")
    private OffsetDateTime createTime;

    @Schema(description = "更新时间")
    private OffsetDateTime updateTime;
    
    /**
     * Not read from the entity, so it stays null after the entity constructor until a caller sets
     * it.
     */
    @Schema(description = "活跃用户数")
    private Integer activeUsersCount;
    
    @Schema(description = "父组织的外部ID")
    private String parentExternalId;

    /**
     * A null entity throws NullPointerException on the first getter call.
     */
    public Organization(OrganizationEntity organizationEntity) {
        this.id = organizationEntity.getId();
        this.name = organizationEntity.getName();
        this.externalId = organizationEntity.getExternalId();
        this.creatorId = organizationEntity.getCreatorId();
        this.createTime = organizationEntity.getCreateTime();
        this.updateTime = organizationEntity.getUpdateTime();
        this.parentExternalId = organizationEntity.getParentExternalId();
    }

}
