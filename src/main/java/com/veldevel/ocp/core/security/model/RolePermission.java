/*
 * Serializable view of one role permission row, holding its id, the action group key, the parent
 * resource id and the list of resources it covers.
 */
package com.veldevel.ocp.core.security.model;

import com.veldevel.ocp.core.metadb.repo.iam.RolePermissionEntity;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class RolePermission implements Serializable {
    private static final long serialVersionUID = 2197034617855559659L;
    private Long id;

    private String actionGroupKey;

    private Long parentResourceId;

    private List<String> resources;

    /**
     * Builds the model from a RolePermissionEntity one field at a time. The entity must be
     * non-null, or the first getter call throws NullPointerException.
     */
    public RolePermission(RolePermissionEntity entity) {
        this.id = entity.getId();
        this.actionGroupKey = entity.getActionGroupKey();
        this.parentResourceId = entity.getParentResourceId();
        this.resources = entity.getResources();
    }
}
