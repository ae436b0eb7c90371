/*
 * Lombok supplies accessors and toString for this read model of iam_role. No generated-value
 * strategy is declared on id, so an instance saved through JPA needs its id set by hand.
 * RoleOverviewRepository looks these rows up by organizationId.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Read view of iam_role: id, name and organization only.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "iam_role")
public class RoleOverview {

    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "organization_id")
    private Long organizationId;
}
