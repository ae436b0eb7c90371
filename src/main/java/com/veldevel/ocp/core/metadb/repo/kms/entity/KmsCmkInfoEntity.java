/*
 * Maps kms_cmk_info rows, each holding a cmkId together with its KMS provider, endpoint, region
 * and the access key pair and version used to reach it. Lombok supplies accessors, a builder and
 * both constructors; JPA needs the no-argument one.
 */
package com.veldevel.ocp.core.metadb.repo.kms.entity;

import com.veldevel.ocp.core.constant.ob.tenant.KmsProviderType;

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

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Table(name = "kms_cmk_info")
public class KmsCmkInfoEntity {

    // primary key
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(nullable = false, insertable = false, name = "id")
    private Long id;

    @Column(name = "cmk_id", nullable = false)
    private String cmkId;

    /**
     * Stored as the enum constant's name, so renaming a KmsProviderType constant leaves existing
     * rows unreadable.
     */
    @Column(name = "kms_provider", nullable = false)
    @Enumerated(EnumType.STRING)
    private KmsProviderType kmsProvider;

    @Column(name = "kms_endpoint", nullable = false)
    private String kmsEndpoint;

    @Column(name = "access_key_id", nullable = false)
    private String accessKeyId;

    @Column(name = "access_key_secret", nullable = false)
    private String accessKeySecret;

    @Column(name = "access_key_secret_version", nullable = false)
    private String accessKeySecretVersion;

    @Column(name = "region", nullable = false)
    private String region;

    /**
     * Neither inserted nor updated by JPA, so the database must fill create_ts and update_ts; a
     * newly saved entity holds null here until reloaded.
     */
    @Column(name = "create_ts", insertable = false, updatable = false)
    private OffsetDateTime createTime;

    @Column(name = "update_ts", insertable = false, updatable = false)
    private OffsetDateTime updateTime;

}
