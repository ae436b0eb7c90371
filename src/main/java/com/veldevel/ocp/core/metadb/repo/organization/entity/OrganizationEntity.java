/*
 * Maps a row of iam_organization with its external id, name, creator and the external id of its
 * parent.
 */
package com.veldevel.ocp.core.metadb.repo.organization.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
 * A row of iam_organization. Sub-organizations point at their parent by its external id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "iam_organization")
public class OrganizationEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "external_id")
    private String externalId;

    @Column(name = "name")
    private String name;

    @Column(name = "creator_id")
    private Long creatorId;

    /**
     * Holds the parent's externalId, not its numeric id. Changing an organization's externalId
     * therefore detaches its children unless their values change too.
     */
    @Column(name = "parent_external_id")
    private String parentExternalId;

    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    /**
     * Only the database sets this value: the column default fills it on insert, ON UPDATE
     * refreshes it, and updatable = false keeps JPA from sending it. The columnDefinition applies
     * only where JPA generates the schema.
     */
    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;
}
