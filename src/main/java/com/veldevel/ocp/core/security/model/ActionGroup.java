/*
 * API model for an action group, which is a named set of action strings on a resource type, with
 * flags for internal and read-only groups. Besides the Lombok builder and constructors, it can be
 * built from an ActionGroupEntity, taking the display name in the requested language.
 */
package com.veldevel.ocp.core.security.model;

import com.veldevel.ocp.core.constant.iam.ResourceType;
import com.veldevel.ocp.core.metadb.repo.iam.ActionGroupEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Setter
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "操作组")
public class ActionGroup {

    @Schema(description = "操作组 key")
    private String key;

    @Schema(description = "资源类型")
    private ResourceType resourceType;

    @Schema(description = "是否是内部ActionGroup")
    private Boolean internal;

    @Schema(description = "是否是一个只包含 Read Action 的 Action Group")
    private Boolean readOnly;

    @Schema(description = "Action 列表")
    private List<String> actions;

    @Schema(description = "操作组名")
    private String groupName;

    public ActionGroup(ActionGroupEntity entity, String languageTag) {
        this.key = entity.getKey();
        this.resourceType = entity.getResourceType();
        this.readOnly = entity.getReadOnly();
        this.internal = entity.getInternal();
        this.actions = entity.getActions();
        // The tag must match exactly, including case: zh-CN, en-US and zh-TW pick the matching
        // name, any other tag leaves groupName null, and a null tag makes the switch throw
        // NullPointerException.
        switch (languageTag) {
            case "zh-CN":
                this.groupName = entity.getNameZh();
                break;
            case "en-US":
                this.groupName = entity.getNameEn();
                break;
            case "zh-TW":
                this.groupName = entity.getNameTw();
                break;
            default:
                break;
        }
    }
}
