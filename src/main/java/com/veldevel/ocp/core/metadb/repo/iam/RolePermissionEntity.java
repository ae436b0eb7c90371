/*
 * One iam_role_permission row, built through Lombok's builder or the setters. The database
 * identity column assigns the id. CommaSeparatedStringListConverter turns the resources list into
 * a single column of up to 4096 characters.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import com.veldevel.ocp.core.util.jpa.CommaSeparatedStringListConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Grants a role one action group over a list of resource ids, "*" for all.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "iam_role_permission")
public class RolePermissionEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * role_id is a plain column, not an association, so RolePermissionRepository can bulk-delete
     * by it in JPQL without loading roles.
     */
    @Column(name = "role_id")
    private Long roleId;

    @Column(name = "action_group_key", nullable = false)
    private String actionGroupKey;

    /**
     * This column may be null.
     */
    @Column(name = "parent_resource_id")
    private Long parentResourceId;

    @Column(name = "resources", length = 4096)
    @Convert(converter = CommaSeparatedStringListConverter.class)
    private List<String> resources;
}
