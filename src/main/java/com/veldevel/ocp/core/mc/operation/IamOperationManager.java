/*
 * Reads and writes credential rows and config properties in a metadata database through one
 * OcpMetadbConnectTemplate, using fixed SQL strings. A credential is found by matching a cluster,
 * tenant and username prefix against the stored secret column. The matched secret is decoded into
 * an ObJdbcSecret with a key that is read from config_properties and decrypted with
 * Encryptors.caesarBase64. Saving first looks for an existing row, then either inserts a new row
 * plus its profile_credential_access link or rewrites the existing row under its id. Removal
 * deletes the credential row and then its access links.
 */
package com.veldevel.ocp.core.mc.operation;

import com.veldevel.ocp.common.encrypt.Encryptors;
import com.veldevel.ocp.common.sql.SqlUtils;
import com.veldevel.ocp.core.constant.credential.AccessTargetType;
import com.veldevel.ocp.core.constant.ob.tenant.KmsProviderType;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectTemplate;
import com.veldevel.ocp.core.metadb.repo.credential.CredentialEntity;
import com.veldevel.ocp.core.metadb.repo.kms.entity.KmsCmkInfoEntity;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;
import com.veldevel.ocp.core.util.SecretConvertor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;

@Slf4j
public class IamOperationManager {

    private final OcpMetadbConnectTemplate connectTemplate;

    /**
     * Filters on deleted = false, so soft-deleted rows never appear; the target type is bound as
     * the enum name.
     */
    private static final String SELECT_ALL_JDBC_CREDENTIAL =
            "SELECT `id`, `access_target`, `name`, `secret`, `description`, `create_time`, `update_time`"
                    + " FROM profile_credential WHERE access_target = ? AND deleted = false";

    /**
     * REPLACE INTO without an id lets the table assign the key, so the caller learns it only by
     * querying again; access target 'OB' and user_id 100 are fixed in the SQL itself.
     */
    private static final String SAVE_OB_CREDENTIAL =
            "REPLACE INTO profile_credential(access_target, name, secret, user_id)"
                    + " VALUES ('OB', ?, ?, 100)";
    /**
     * Passing the existing id makes REPLACE INTO overwrite that row with the new name and secret.
     */
    private static final String REPLACE_OB_CREDENTIAL =
            "REPLACE INTO profile_credential(id, access_target, name, secret, user_id)"
                    + " VALUES (?, 'OB', ?, ?, 100)";
    private static final String SAVE_OB_CREDENTIAL_ACCESS =
            "REPLACE INTO profile_credential_access (credential_id, target_id) VALUES (?, ?)";

    private static final String DELETE_CREDENTIAL = "DELETE FROM profile_credential WHERE id = ?";
    private static final String DELETE_CREDENTIAL_ACCESS_BY_CREDENTIAL_ID =
            "DELETE FROM profile_credential_access WHERE credential_id = ?";

    /**
     * The trailing "|" keeps a lookup for username root from also matching a row whose username is
     * root2.
     */
    private static final String SECRET_LIKE_TPL = "clusterName=%s|tenantName=%s|username=%s|";
    private static final String SELECT_TENANT_ADMIN_CREDENTIAL =
            "SELECT `id`, `access_target`, `name`, `secret`, `description`, `create_time`, `update_time`"
                    + " FROM profile_credential WHERE access_target = ? AND deleted = false"
                    + " AND secret LIKE ?";

    private static final String SELECT_CONFIG_PROPERTIES =
            "select `value` from config_properties where `key` = ?";

    private static final String SELECT_CREDENTIAL =
            "SELECT `id`, `access_target`, `name`, `secret`, `description`, `create_time`, `update_time`"
                    + " FROM profile_credential WHERE id = ? AND deleted = false";

    /**
     * Uses the caller's template, so whoever built it owns its connections.
     */
    public IamOperationManager(OcpMetadbConnectTemplate connectTemplate) {
        this.connectTemplate = connectTemplate;
    }

    public IamOperationManager(OcpMetadbConnectProperties connectProperties) {
        this.connectTemplate = new OcpMetadbConnectTemplate(connectProperties);
    }

    public List<CredentialEntity> listObCredentials() {
        return connectTemplate.query(SELECT_ALL_JDBC_CREDENTIAL,
                new Object[] {AccessTargetType.OB.name()}, credentialRowMapper());
    }

    /**
     * Returns the stored value unchanged; unlike getCredentialSecretKey, nothing here decrypts it.
     */
    public String getKmsEncryptedSecretKey() {
        return connectTemplate.queryForObject(SELECT_CONFIG_PROPERTIES,
                new Object[] {"ocp.kms.tde.encrypt.secret-key"}, new SingleColumnRowMapper<>(String.class));
    }

    public String getCredentialSecretKey() {
        String encryptedSecretKey = connectTemplate.queryForObject(SELECT_CONFIG_PROPERTIES,
                new Object[] {"ocp.credential.encrypt.secret_key"}, new SingleColumnRowMapper<>(String.class));
        // The config value is stored encrypted, so it is decrypted here before SecretConvertor
        // uses it as a key.
        return Encryptors.caesarBase64().decrypt(encryptedSecretKey);
    }

    /**
     * Returns a list, which is empty when the id is unknown or the row is soft-deleted.
     */
    public List<CredentialEntity> getCredentialById(Long credentialId) {
        return connectTemplate.query(SELECT_CREDENTIAL,
                new Object[] {credentialId}, credentialRowMapper());
    }

    /**
     * Empty when no OB credential matches; otherwise the secret key is read and used to decode the
     * stored secret into its password.
     */
    public Optional<String> acquireTenantPassword(String clusterName, String tenantName, String username) {
        CredentialEntity credential = getCredential(AccessTargetType.OB, clusterName, tenantName, username);
        if (credential == null) {
            return Optional.empty();
        }

        String secretKey = getCredentialSecretKey();
        ObJdbcSecret secret = SecretConvertor.toObJdbcSecret(credential.getSecret(), secretKey);
        return Optional.of(secret.getPassword());
    }

    public Optional<String> acquireObProxyPassword(String clusterName) {
        // OB proxy credentials are looked up under tenant "proxysys" and user "root", with only
        // the cluster name varying.
        CredentialEntity credential = getCredential(AccessTargetType.OB_PROXY, clusterName, "proxysys", "root");
        if (credential == null) {
            return Optional.empty();
        }

        String secretKey = getCredentialSecretKey();
        ObJdbcSecret secret = SecretConvertor.toObJdbcSecret(credential.getSecret(), secretKey);
        return Optional.of(secret.getPassword());
    }

    public void saveObCredential(ObJdbcSecret jdbcSecret) {
        // Looking up first means a second save for the same cluster, tenant and username rewrites
        // one row instead of adding another.
        CredentialEntity existCredential = getCredential(AccessTargetType.OB, jdbcSecret.getClusterName(),
                jdbcSecret.getTenantName(), jdbcSecret.getUsername());
        String secretKey = getCredentialSecretKey();
        String secret = SecretConvertor.toPersistString(jdbcSecret, secretKey);
        // A new random name is generated on every save, so an update also replaces the row's
        // previous name.
        String uuid = UUID.randomUUID().toString();
        if (existCredential == null) {
            connectTemplate.update(SAVE_OB_CREDENTIAL, uuid, secret);
            // Re-reads the row just inserted, because only the database knows its id, then links
            // that id to the cluster id.
            CredentialEntity credential =
                    getCredential(AccessTargetType.OB, jdbcSecret.getClusterName(), jdbcSecret.getTenantName(),
                            jdbcSecret.getUsername());
            connectTemplate.update(SAVE_OB_CREDENTIAL_ACCESS, credential.getId(), jdbcSecret.getClusterId());
        } else {
            // The existing id is kept, so the row's profile_credential_access link is left as it
            // is.
            connectTemplate.update(REPLACE_OB_CREDENTIAL, existCredential.getId(), uuid, secret);
        }
    }

    /**
     * A missing credential is logged and skipped rather than treated as an error.
     */
    public void removeObCredential(String clusterName, String tenantName, String username) {
        log.info("Remove credential {}:{}:{}", clusterName, tenantName, username);
        CredentialEntity credential = getCredential(AccessTargetType.OB, clusterName, tenantName, username);
        if (credential == null) {
            log.warn("Credential {}:{}:{} is not exits, just skip to remove", clusterName, tenantName, username);
            return;
        }

        // Both deletes use the id from the lookup: the credential row goes first, then the access
        // links that reference it.
        connectTemplate.update(DELETE_CREDENTIAL, credential.getId());
        connectTemplate.update(DELETE_CREDENTIAL_ACCESS_BY_CREDENTIAL_ID, credential.getId());
        log.info("Remove credential {}:{}:{} success", clusterName, tenantName, username);
    }

    public Optional<CredentialEntity> getObCredential(String clusterName, String tenantName, String username) {
        return Optional.ofNullable(getCredential(AccessTargetType.OB, clusterName, tenantName, username));
    }

    /**
     * Example: cluster "c1", tenant "sys" and user "root" give
     * clusterName=c1|tenantName=sys|username=root| which is escaped before % is appended, so the %
     * stays a wildcard and the query matches secrets that start with that text.
     */
    private CredentialEntity getCredential(AccessTargetType targetType, String clusterName,
            String tenantName, String username) {
        String secretLike = SqlUtils.escapeWildcards(String.format(SECRET_LIKE_TPL, clusterName, tenantName, username))
                + "%";
        List<CredentialEntity> credentials = connectTemplate.query(SELECT_TENANT_ADMIN_CREDENTIAL,
                new Object[] {targetType.name(), secretLike}, credentialRowMapper());
        // With several matches the first row returned is used; with none the result is null, which
        // every caller checks.
        return CollectionUtils.isEmpty(credentials) ? null : credentials.get(0);
    }

    /**
     * Overrides mapRow, so columns are read by hand; access_target goes through
     * AccessTargetType.fromValue, and create_time and update_time are selected by the queries but
     * never set.
     */
    private BeanPropertyRowMapper<CredentialEntity> credentialRowMapper() {
        return new BeanPropertyRowMapper<CredentialEntity>() {
            @Override
            public CredentialEntity mapRow(@NotNull ResultSet rs, int rowNumber) throws SQLException {
                CredentialEntity entity = new CredentialEntity();
                entity.setId(rs.getLong("id"));
                String accessTarget = rs.getString("access_target");
                entity.setAccessTarget(AccessTargetType.fromValue(accessTarget));
                entity.setName(rs.getString("name"));
                entity.setSecret(rs.getString("secret"));
                entity.setDescription(rs.getString("description"));
                return entity;
            }
        };
    }

    @SuppressWarnings("unused")
    private BeanPropertyRowMapper<KmsCmkInfoEntity> kmsCmkInfoRowMapper() {
        return new BeanPropertyRowMapper<KmsCmkInfoEntity>() {
            @Override
            public KmsCmkInfoEntity mapRow(@NotNull ResultSet rs, int rowNumber) throws SQLException {
                KmsCmkInfoEntity entity = new KmsCmkInfoEntity();
                entity.setId(rs.getLong("id"));
                entity.setCmkId(rs.getString("cmk_id"));
                String kmsProvider = rs.getString("kms_provider");
                entity.setKmsProvider(KmsProviderType.fromValue(kmsProvider));
                entity.setKmsEndpoint(rs.getString("kms_endpoint"));
                entity.setAccessKeySecretVersion(rs.getString("access_key_secret_version"));
                entity.setRegion(rs.getString("region"));
                return entity;
            }
        };
    }

}
