/*
 * Maps profile_credential, a named secret scoped to one kind of access target and tied to its
 * grant rows. The grants live in CredentialAccessEntity, which owns the link. The accesses list
 * here is lazy unless a query uses the credential.all entity graph, which fetches the grants
 * together with the credential.
 */
package com.veldevel.ocp.core.metadb.repo.credential;

import com.veldevel.ocp.core.constant.credential.AccessTargetType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A stored secret (password, key) and the resources it gives access to. The secret is kept
 * encrypted.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "profile_credential")
@NamedEntityGraph(name = "credential.all",
        attributeNodes = {
                @NamedAttributeNode("accesses")
        })
public class CredentialEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "create_time", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    // Required, and stored as the AccessTargetType constant name.
    @Column(name = "access_target", nullable = false)
    @Enumerated(EnumType.STRING)
    private AccessTargetType accessTarget;

    @Column(name = "name", nullable = false)
    private String name;

    // A TEXT column, so the stored value is not held to the default string column length.
    @Column(name = "secret", columnDefinition = "TEXT")
    private String secret;

    @Column(name = "description")
    private String description;

    // A bare user id, not a mapped association.
    @Column(name = "user_id")
    private Long userId;

    /**
     * Soft delete flag; rows written by plain SQL get false from the column default.
     */
    @Builder.Default
    @Column(name = "deleted", columnDefinition = "BOOLEAN NOT NULL DEFAULT FALSE")
    private boolean deleted = false;

    // This is the inverse side, so new grants are stored by saving CredentialAccessEntity rows
    // with their credential set; changes to this list alone are not written.
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "credential", fetch = FetchType.LAZY)
    private List<CredentialAccessEntity> accesses;
}
