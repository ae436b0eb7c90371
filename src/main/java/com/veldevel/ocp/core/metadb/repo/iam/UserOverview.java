/*
 * Lombok supplies accessors and toString for a narrow mapping of iam_user that carries only id,
 * username, organization and enabled flag. No generated-value strategy is declared, so saving a
 * new instance would need its id set by hand.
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
 * Read view of iam_user without credentials or roles.
 */
@Getter
@Setter
@ToString
@Entity
@Table(name = "iam_user")
public class UserOverview {

    @Id
    @Column(name = "id", nullable = false)
    private Long id;

    @Column(name = "username", nullable = false)
    private String username;

    @Column(name = "organization_id")
    private Long organizationId;

    @Column(name = "enabled", nullable = false)
    private boolean enabled;
}
