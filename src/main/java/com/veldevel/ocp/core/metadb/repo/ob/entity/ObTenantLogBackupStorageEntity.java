/*
 * Maps a tenant's log backup target: a storage type, a TEXT URL, and two TEXT columns holding
 * converted objects, the access DTO and a list of advanced settings. tenant_id is a plain id
 * marked unique, so a generated schema rejects a second row for the same tenant.
 */
package com.veldevel.ocp.core.metadb.repo.ob.entity;

import com.veldevel.backup.core.enums.BackupStorageType;
import com.veldevel.ocp.core.util.jpa.AdvancedConfigListJsonConverter;
import com.veldevel.ocp.core.util.jpa.ObjectStorageSecretKeyConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Log backup destination of a tenant; one row per tenant.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ob_tenant_log_backup_storage")
public class ObTenantLogBackupStorageEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", insertable = false, nullable = false)
    private Long id;

    @Column(name = "tenant_id", nullable = false, unique = true)
    private Long tenantId;

    @Column(name = "storage_type")
    @Enumerated(EnumType.STRING)
    private BackupStorageType storageType;

    @Column(name = "log_backup_storage_url", columnDefinition = "TEXT")
    private String logBackupStorageUrl;

    /**
     * The column holds whatever ObjectStorageSecretKeyConverter produces from the DTO and is
     * turned back by the same converter on every load. The converter's format must therefore stay
     * readable for rows already stored.
     */
    @Column(name = "oss_access_info_json", columnDefinition = "TEXT")
    @Convert(converter = ObjectStorageSecretKeyConverter.class)
    private ObjectStorageSecretDto objectStorageSecretDto;

    /**
     * The converter writes and reads the whole list as one column value, so JPQL cannot query a
     * single element.
     */
    @Column(name = "advanced_config_list_json", columnDefinition = "TEXT")
    @Convert(converter = AdvancedConfigListJsonConverter.class)
    private List<BackupAdvancedConfigDto> advancedConfigList;
}
