/*
 * Maps a row of iam_organization_resource. resourceId and resourceType together name the resource,
 * and organizationId names the organization it is linked to.
 */
package com.veldevel.ocp.core.metadb.repo.organization.entity;

import com.veldevel.ocp.core.constant.iam.ResourceType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Links one resource to one organization (iam_organization_resource). The link fields are public
 * because OrganizationServiceImpl reads them directly.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "iam_organization_resource")
public class ResourceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    /**
     * Nullable, so a row may name a resource without an organization. Lombok still generates
     * getters and setters for these public fields.
     */
    @Column(name = "organization_id")
    public Long organizationId;

    @Column(name = "resource_id", nullable = false)
    public Long resourceId;

    /**
     * Stored as the constant's name, so renaming a ResourceType constant breaks reading existing
     * rows.
     */
    @Column(name = "resource_type", nullable = false)
    @Enumerated(EnumType.STRING)
    public ResourceType resourceType;

    @Column(name = "creator_id")
    private Long creatorId;

    /**
     * Filled by the database on insert; JPA never writes it.
     */
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;
}
