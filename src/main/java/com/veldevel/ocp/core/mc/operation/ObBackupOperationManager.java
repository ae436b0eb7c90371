/*
 * Reads backup settings for a cluster and tenant from the metadata database and saves or loads a
 * tenant's log-backup storage row, all through one shared connect template. Both public strategy
 * getters run the same query and reduce its result to one row, preferring a tenant-level row when
 * several match. Saving encrypts any object-storage secret into JSON. Loading rebuilds the entity
 * through a row mapper that turns the stored JSON back into objects with converters.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.backup.core.enums.BackupMode;
import com.veldevel.backup.core.enums.BackupStorageType;
import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantLogBackupStorageEntity;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObjectStorageSecretDto;
import com.veldevel.ocp.core.util.CryptoUtils;
import com.veldevel.ocp.core.util.jpa.AdvancedConfigListJsonConverter;
import com.veldevel.ocp.core.util.jpa.ObjectStorageSecretKeyConverter;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

@Slf4j
public class ObBackupOperationManager {

    /**
     * Also matches rows whose tenant name is NULL, so a cluster-wide strategy and a
     * tenant-specific one can both come back for one call.
     */
    private static final String LIST_BACKUP_STRATEGY =
            "SELECT backup_dimension, storage_config_json, backup_mode FROM backup_strategy"
                    + " WHERE ob_cluster_name = ? AND (ob_tenant_name = ? OR ob_tenant_name IS NULL)";

    /**
     * REPLACE overwrites a row that collides on a unique key instead of failing, so a repeat save
     * does not raise a duplicate-key error.
     */
    private static final String SAVE_LOG_BACKUP_STORAGE_INFO =
            "REPLACE INTO ob_tenant_log_backup_storage"
                    + " (tenant_id, storage_type, log_backup_storage_url, oss_access_info_json,"
                    + " advanced_config_list_json)"
                    + " VALUES (?, ?, ?, ?, ?)";

    private static final String GET_TENANT_LOG_BACKUP =
            "SELECT id, tenant_id, storage_type, log_backup_storage_url, oss_access_info_json,"
                    + " advanced_config_list_json FROM ob_tenant_log_backup_storage"
                    + " WHERE tenant_id = ?";

    private final OcpMetadbConnectTemplate connectTemplate;

    public ObBackupOperationManager(OcpMetadbConnectTemplate ocpMetadbConnectTemplate) {
        this.connectTemplate = ocpMetadbConnectTemplate;
    }

    /**
     * Builds its own template from the connection properties, where the other constructor takes a
     * template that already exists.
     */
    public ObBackupOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    public Optional<String> getObBackupStorageJson(String obClusterName, String obTenantName) {
        Optional<Map<String, Object>> dataMap = getObBackupStrategy(obClusterName, obTenantName);
        // If the chosen row's storage_config_json is NULL, map yields an empty Optional rather
        // than an Optional holding null.
        return dataMap.map(map -> (String) map.get("storage_config_json"));
    }

    public Optional<BackupMode> getObBackupMode(String obClusterName, String obTenantName) {
        Optional<Map<String, Object>> dataMap = getObBackupStrategy(obClusterName, obTenantName);
        return dataMap.map(map -> BackupMode.fromValue((String) map.get("backup_mode")));
    }

    /**
     * Example: cluster c1 and tenant t1 match one row with backup_dimension CLUSTER and one with
     * TENANT, so the TENANT row is returned.
     */
    private Optional<Map<String, Object>> getObBackupStrategy(String obClusterName, String obTenantName) {
        List<Map<String, Object>> list =
                connectTemplate.query(LIST_BACKUP_STRATEGY, new Object[] {obClusterName, obTenantName},
                        new ColumnMapRowMapper());

        if (CollectionUtils.isEmpty(list)) {
            log.info("Cluster{} Tenant {} backup strategy not found.", obClusterName, obTenantName);
            return Optional.empty();
        }
        // A single row is returned as it is, whether it is tenant-level or cluster-wide.
        if (CollectionUtils.size(list) == 1) {
            return Optional.of(list.get(0));
        }
        return Optional.of(findSuitableBackupStrategy(list));
    }

    public void saveLogBackupStorageInfo(ObTenantLogBackupStorageEntity entity) {
        ObjectStorageSecretDto secretKey = entity.getObjectStorageSecretDto();
        // Stays null when the entity has no secret, so the column is written as NULL.
        String ossAccessInfoJson = null;
        if (secretKey != null) {
            ossAccessInfoJson = JsonUtils.toJsonString(CryptoUtils.encrypt(secretKey));
        }
        // Arguments must follow the column order of the statement. The enum name stored here is
        // what valueOf parses back when the row is read.
        connectTemplate.update(SAVE_LOG_BACKUP_STORAGE_INFO, entity.getTenantId(),
                entity.getStorageType().name(), entity.getLogBackupStorageUrl(), ossAccessInfoJson,
                new AdvancedConfigListJsonConverter().convertToDatabaseColumn(entity.getAdvancedConfigList()));
    }

    // Prefers a tenant-level strategy, otherwise falls back to the first one.
    private Map<String, Object> findSuitableBackupStrategy(List<Map<String, Object>> list) {
        // Example: rows [CLUSTER, TENANT] give the second row, and rows [CLUSTER, CLUSTER] give
        // the first. The query has no ORDER BY, so the database decides which row counts as first.
        return list.stream()
                .filter(item -> item.get("backup_dimension").equals("TENANT"))
                .findFirst().orElseGet(() -> list.get(0));
    }

    public ObTenantLogBackupStorageEntity getLogBackupInfo(Long tenantId) {
        List<ObTenantLogBackupStorageEntity> entities = connectTemplate
                .query(GET_TENANT_LOG_BACKUP, new Object[] {tenantId}, tenantLogBackupRowMapper());
        // Returns null rather than an empty Optional when no row exists, and only the first row
        // when several do.
        return CollectionUtils.isEmpty(entities) ? null : entities.get(0);
    }

    private RowMapper<ObTenantLogBackupStorageEntity> tenantLogBackupRowMapper() {
        return (rs, rowNum) -> {
            ObTenantLogBackupStorageEntity entity = new ObTenantLogBackupStorageEntity();
            // getLong returns 0 for a SQL NULL, so a missing id reads as 0.
            entity.setId(rs.getLong("id"));
            entity.setTenantId(rs.getLong("tenant_id"));
            entity.setLogBackupStorageUrl(rs.getString("log_backup_storage_url"));
            // Enum.valueOf throws for a null value or for text that names no constant.
            entity.setStorageType(BackupStorageType.valueOf(rs.getString("storage_type")));
            String ossAccessInfoJson = rs.getString("oss_access_info_json");
            // For a null or empty column no conversion runs, and the secret field keeps its
            // default.
            if (StringUtils.isNotEmpty(ossAccessInfoJson)) {
                ObjectStorageSecretDto dto = new ObjectStorageSecretKeyConverter()
                        .convertToEntityAttribute(ossAccessInfoJson);
                entity.setObjectStorageSecretDto(dto);
            }
            // Reading uses the same converter type that serialised the list in
            // saveLogBackupStorageInfo.
            entity.setAdvancedConfigList(new AdvancedConfigListJsonConverter()
                    .convertToEntityAttribute(rs.getString("advanced_config_list_json")));
            return entity;
        };
    }
}
