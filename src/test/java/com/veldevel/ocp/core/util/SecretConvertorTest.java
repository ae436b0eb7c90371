/*
 * Runs inside the Spring context against the metadb. It makes sure an encryption key property
 * exists, then saves an OB credential through an IamOperationManager that is built from the same
 * connection settings. It reads the credential back by cluster, tenant and user, and again through
 * the audit accessor. A finally block removes it afterwards.
 */
package com.veldevel.ocp.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veldevel.ocp.core.config.OcpClusterProperty;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.operation.IamOperationManager;
import com.veldevel.ocp.core.metadb.repo.audit.accessor.CredentialAccessor;
import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.PropertyRepository;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * An OB credential saved under the configured key, its password read back and the audit
 * accessor naming it from the decrypted secret.
 */
@SpringBootTest
class SecretConvertorTest {

    /**
     * The metadb connection settings, reused below to open a separate IAM connection to the same
     * database.
     */
    @Autowired
    private OcpClusterProperty.MetaDbProperties metaDb;
    @Autowired
    private PropertyRepository propertyRepository;
    @Autowired
    private CredentialAccessor credentialAccessor;

    @Test
    void credentialRoundTrip() {
        // The key is written only when no row holds it yet, so an existing key is never replaced
        // by a fresh one.
        if (propertyRepository.findByKey(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY).isEmpty()) {
            PropertyEntity key = new PropertyEntity();
            key.setKey(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY);
            key.setValue(KmsKeyUtils.encryptSecretKey());
            propertyRepository.save(key);
        }
        // The manager connects with the context's own metadb settings, so the credential lands
        // where the property repository and the credential accessor read.
        IamOperationManager iam = new IamOperationManager(OcpMetadbConnectProperties.builder()
                .host(metaDb.getHost()).port(Integer.valueOf(metaDb.getPort())).database(metaDb.getDatabase())
                .username(metaDb.getUsername()).password(metaDb.getPassword()).build());
        // A random cluster name keeps this run's credential apart from rows left by other runs.
        String cluster = "c_" + UUID.randomUUID();
        // The password contains a "|", and the first read below expects it back unchanged.
        iam.saveObCredential(ObJdbcSecret.builder().clusterId(7L).clusterName(cluster).tenantName("sys")
                .username("root").password("pa|ss").build());
        try {
            assertEquals(Optional.of("pa|ss"), iam.acquireTenantPassword(cluster, "sys", "root"));
            // "roo" is a prefix of the stored user, and it must match nothing, so the lookup is by
            // the exact user name.
            assertEquals(Optional.empty(), iam.acquireTenantPassword(cluster, "sys", "roo"));
            long id = iam.getObCredential(cluster, "sys", "root").orElseThrow().getId();
            // The accessor names the resource user@tenant#cluster, for example root@sys#c_<uuid>,
            // which it builds from the decrypted secret.
            assertEquals("root@sys#" + cluster, credentialAccessor.resourceDescriptor(id).getResourceName());
        } finally {
            // Removal sits in finally, so the credential is deleted even when an assertion above
            // fails.
            iam.removeObCredential(cluster, "sys", "root");
        }
    }
}
