/*
 * Holds a snapshot of a user record for Spring Security. The constructors copy fields from a
 * UserEntity and flatten its roles. The UserDetails methods expose negated status flags and
 * authorities built from role permissions. Lombok generates the accessors, equals and hashCode,
 * and the OcpAuthenticatedUser method hands back this same object.
 */
package com.veldevel.ocp.core.security.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.veldevel.ocp.core.metadb.repo.iam.UserEntity;
import com.veldevel.ocp.core.security.acl.model.ResourcePermission;

import jakarta.annotation.Nullable;

import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * With no arguments this uses the default inclusion, so null fields are still written to JSON.
 */
@JsonInclude
@Data
@NoArgsConstructor
public class AuthenticatedUser implements UserDetails, OcpAuthenticatedUser {

    private static final long serialVersionUID = -3534732384630482107L;
    private long id;
    private String username;
    /**
     * Left out of JSON and of the Lombok toString, so the stored password value stays out of
     * responses and log output.
     */
    @JsonIgnore
    @ToString.Exclude
    private String password;
    private boolean accountExpired;
    private boolean accountLocked;
    private boolean credentialsExpired;
    private boolean enabled;
    private Collection<AuthenticatedRole> roles;
    /**
     * No constructor here fills this field, so it stays null until the generated setter is called.
     */
    private Collection<ResourcePermission> resourcePermissions;
    private String email;
    private String mobile;
    private String department;
    private String organization;
    private Long organizationId;
    private String description;
    private String origin;
    private String apsaraRole;
    private String aliUid;
    @JsonIgnore
    private Map<String, String> extraProperties;
    private OffsetDateTime createTime;
    private OffsetDateTime updateTime;
    private boolean needChangePassword;
    private boolean skipOrganizationAuthentication = false;
    /**
     * These defaults hold for the one- and two-argument constructors. Only the five-argument
     * constructor overwrites them.
     */
    private boolean expiringSoon = false;
    private OffsetDateTime expiredTime = null;
    private OffsetDateTime lastPasswordChangeTime;
    private int passwordReuseTimes = 0;
    private OffsetDateTime lockExpiredTime;

    public AuthenticatedUser(UserEntity entity) {
        // Passes a null organization id, so organizationId falls back to the entity's own value.
        this(entity, null);
    }

    public AuthenticatedUser(UserEntity entity, @Nullable Long organizationId, Integer passwordReuseTimes,
            boolean expiringSoon, OffsetDateTime expiredTime) {
        this(entity, organizationId);
        // Unboxing the Integer means passwordReuseTimes must be non-null here.
        this.passwordReuseTimes = passwordReuseTimes;
        this.expiringSoon = expiringSoon;
        this.expiredTime = expiredTime;
    }

    public AuthenticatedUser(UserEntity entity, @Nullable Long organizationId) {
        this.id = entity.getId();
        this.username = entity.getUsername();
        this.password = entity.getPassword();
        this.accountExpired = entity.isAccountExpired();
        // The locked flag covers both manual and automatic locks as reported by the entity.
        this.accountLocked = entity.isAccountManualOrAutoLocked();
        this.credentialsExpired = entity.isCredentialsExpired();
        this.enabled = entity.isEnabled();
        // Roles are converted without their user lists and collected into a new list.
        this.roles = entity.getRoles().stream()
                .map(AuthenticatedRole::fromEntityWithoutUsers)
                .collect(Collectors.toList());
        this.email = entity.getEmail();
        this.mobile = entity.getMobile();
        this.department = entity.getDepartment();
        // An explicit id wins over the entity's. For an entity holding 3, passing 7 gives 7 and
        // passing null gives 3.
        this.organizationId = organizationId != null ? organizationId : entity.getOrganizationId();
        this.organization = entity.getOrganization();
        this.description = entity.getDescription();
        this.origin = entity.getOrigin();
        this.extraProperties = entity.getExtraProperties();
        this.createTime = entity.getCreateTime();
        this.updateTime = entity.getUpdateTime();
        this.lockExpiredTime = entity.getLockExpiredTime();
        this.needChangePassword = entity.isNeedChangePassword();
        this.lastPasswordChangeTime = entity.getLastPasswordChangeTime();
        this.skipOrganizationAuthentication = entity.isSkipOrganizationAuthentication();
    }

    /**
     * Spring Security asks for the positive form, so each of these checks negates the stored flag.
     */
    @Override
    public boolean isAccountNonExpired() {
        return !isAccountExpired();
    }

    @Override
    public boolean isAccountNonLocked() {
        return !isAccountLocked();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return !isCredentialsExpired();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Roles whose permissions are null or empty are skipped, and every remaining permission
        // expression becomes one authority, keeping duplicates across roles. For example, roles
        // with permissions [a, b] and [] yield the authorities a and b.
        return roles.stream()
                .filter(role -> CollectionUtils.isNotEmpty(role.getPermissions()))
                .flatMap(role -> role.getPermissions().stream())
                .map(permission -> new SimpleGrantedAuthority(permission.getExpression()))
                .collect(Collectors.toList());
    }

    @Override
    public AuthenticatedUser obtainAuthenticatedUser() {
        // Returns itself, since this class already is the snapshot the interface asks for.
        return this;
    }

}
