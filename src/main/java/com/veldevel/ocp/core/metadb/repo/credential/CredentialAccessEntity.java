/*
 * Maps profile_credential_access, one row per credential and target pair, and owns the
 * credential_id link that CredentialEntity.accesses reads.
 */
package com.veldevel.ocp.core.metadb.repo.credential;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Grants a credential to one target resource (host, cluster ...) by its id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "profile_credential_access",
        uniqueConstraints = @UniqueConstraint(columnNames = {"credential_id", "target_id"}))
public class CredentialAccessEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    // Lazy and left out of Lombok methods, so printing or comparing a grant does not load the
    // credential.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "credential_id", nullable = false)
    private CredentialEntity credential;

    // A bare id with no mapped association, so nothing here checks that the target exists; it is
    // declared unique together with credential_id.
    @Column(name = "target_id", nullable = false)
    private Long targetId;
}
