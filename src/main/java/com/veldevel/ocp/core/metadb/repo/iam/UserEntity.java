/*
 * Persists a user of the platform with profile fields, account and lock flags, password timestamps
 * and an eager set of roles. Lombok's equals and hashCode use only id, so two unsaved users, both
 * with null ids, compare equal. The database fills create_time and update_time, and JPA never
 * writes them, so both stay null on a new instance until it is reloaded.
 * isAccountManualOrAutoLocked combines the manual lock flag with the time-limited lock.
 */
package com.veldevel.ocp.core.metadb.repo.iam;

import com.veldevel.ocp.core.util.jpa.StringMapConverter;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.time.OffsetDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A row of iam_user. Its roles are linked through iam_user_role and loaded with the user.
 */
@Getter
@Setter
@ToString(exclude = {"password", "roles"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "iam_user")
public class UserEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    // unique=true only affects a schema that JPA generates itself.
    @Column(name = "username", nullable = false, unique = true)
    private String username;

    // The password is left out of toString, so logging a user does not print it.
    @Column(name = "password")
    private String password;

    @Column(name = "email")
    private String email;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "department")
    private String department;

    @Column(name = "organization")
    private String organization;

    @Column(name = "organization_id")
    private Long organizationId;

    @Column(name = "description")
    private String description;

    @Column(name = "origin")
    private String origin;

    // StringMapConverter stores the map in one column of up to 4096 characters.
    @Column(name = "extra_properties", length = 4096)
    @Convert(converter = StringMapConverter.class)
    private Map<String, String> extraProperties;

    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    @Column(name = "hidden", nullable = false)
    private boolean hidden;

    @Column(name = "account_expired", nullable = false)
    private boolean accountExpired;

    /**
     * Locked by an administrator; a lock after failed logins is kept in lockExpiredTime.
     */
    @Column(name = "account_locked", nullable = false)
    private boolean accountLocked;

    // A null value or a past time means there is no timed lock, as isAccountManualOrAutoLocked
    // reads it.
    @Column(name = "lock_expired_time")
    private OffsetDateTime lockExpiredTime;

    @Column(name = "credentials_expired", nullable = false)
    private boolean credentialsExpired;

    @Column(name = "need_change_password", nullable = false)
    private boolean needChangePassword;

    @Column(name = "last_password_change_time")
    private OffsetDateTime lastPasswordChangeTime;

    @Column(name = "skip_organization_authentication", nullable = false)
    private boolean skipOrganizationAuthentication;

    // When JPA generates the schema, NO_CONSTRAINT stops it from creating foreign keys on
    // iam_user_role. The field starts as an empty HashSet, so an instance made with new has a
    // non-null roles set.
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "iam_user_role", joinColumns = @JoinColumn(name = "user_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT)),
            inverseJoinColumns = @JoinColumn(name = "role_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT)))
    private Set<RoleEntity> roles = new HashSet<>();

    // Because the column is neither insertable nor updatable, the DEFAULT and ON UPDATE clauses
    // are the only source of these values.
    @Column(name = "create_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP", insertable = false,
            updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_time", columnDefinition = "DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP",
            insertable = false, updatable = false)
    private OffsetDateTime updateTime;

    /**
     * Locked by hand, or by failed logins until lockExpiredTime passes.
     */
    public boolean isAccountManualOrAutoLocked() {
        // Traced examples: accountLocked false with lockExpiredTime ten minutes ahead gives true;
        // with lockExpiredTime one minute past it gives false; with lockExpiredTime null it gives
        // false.
        return accountLocked || (lockExpiredTime != null && lockExpiredTime.isAfter(OffsetDateTime.now()));
    }
}
