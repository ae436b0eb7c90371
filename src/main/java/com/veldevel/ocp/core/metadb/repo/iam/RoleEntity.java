/*
 * Maps iam_role with its permission strings, its eagerly loaded RolePermissionEntity rows and its
 * organization. Equality uses only the id, and toString skips both links. rolePermissions never
 * writes role_id from here, so permission rows are saved on their own. The timestamps come from
 * column defaults and are never written from here.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import com.veldevel.ocp.core.constant.iam.RoleType;
import com.veldevel.ocp.core.metadb.repo.organization.entity.OrganizationEntity;
import com.veldevel.ocp.core.util.jpa.StringCollectionConverter;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A row of iam_role. Permission expressions are kept in one column; the action-group grants are the
 * iam_role_permission rows of the role, loaded with it.
 */
@Getter
@Setter
@ToString(exclude = {"rolePermissions", "organization"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "iam_role")
public class RoleEntity {

    // Because equality uses only the id, two unsaved roles are equal, and a role's hashCode
    // changes when save assigns its id, so keep unsaved roles out of hash sets.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    private RoleType type;

    @Column(name = "description", length = 1024)
    private String description;

    @Column(name = "description_en", length = 1024)
    private String descriptionEn;

    // Held in one column of length 4096 through StringCollectionConverter, so the converted
    // collection must fit in that column.
    @Column(name = "permissions", length = 4096)
    @Convert(converter = StringCollectionConverter.class)
    private Collection<String> permissions;

    // Joined by role_id in the permission table, which is marked insertable and updatable false,
    // so adding or removing items here never changes role_id. NO_CONSTRAINT keeps schema
    // generation from adding a foreign key. The initializer gives a new role an empty list.
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "role_id", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<RolePermissionEntity> rolePermissions = new ArrayList<>();

    // Eager, with no foreign key generated; unlike rolePermissions, this join column is written
    // from the role.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "organization_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private OrganizationEntity organization;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    // This replaces the setter Lombok would generate and leaves descriptionEn unchanged.
    public void setDescription(String description) {
        this.description = description;
    }

    // Sets both texts in one call, and passing null for either sets that column to null.
    public void setDescription(String description, String descriptionEn) {
        this.description = description;
        this.descriptionEn = descriptionEn;
    }
}
