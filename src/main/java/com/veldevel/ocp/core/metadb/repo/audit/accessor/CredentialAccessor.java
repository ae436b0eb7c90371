/*
 * Resolves a credential id into an audit ResourceDescriptor. Most credentials are named by their
 * stored name. For OB and OB_PROXY credentials, the stored secret is decrypted with a key read
 * from PropertyService, and the name is built from the user, tenant and cluster held inside the
 * secret.
 */
package com.veldevel.ocp.core.metadb.repo.audit.accessor;

import com.veldevel.ocp.common.encrypt.Encryptors;
import com.veldevel.ocp.core.constant.OcpConstant;
import com.veldevel.ocp.core.constant.credential.AccessTargetType;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.audit.model.ResourceDescriptor;
import com.veldevel.ocp.core.metadb.repo.credential.CredentialEntity;
import com.veldevel.ocp.core.metadb.repo.credential.CredentialRepository;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;
import com.veldevel.ocp.core.property.PropertyService;
import com.veldevel.ocp.core.util.ExceptionUtils;
import com.veldevel.ocp.core.util.SecretConvertor;

import org.springframework.stereotype.Repository;

@Repository
public class CredentialAccessor implements ResourceAccessor {

    private final CredentialRepository credentialRepository;
    private final PropertyService propertyService;

    public CredentialAccessor(CredentialRepository credentialRepository, PropertyService propertyService) {
        this.credentialRepository = credentialRepository;
        this.propertyService = propertyService;
    }

    @Override
    public ResourceDescriptor resourceDescriptor(long resourceId) {
        CredentialEntity credential = credentialRepository.findById(resourceId).orElse(null);
        // orElse(null) leaves credential null for an unknown id; the code after this line relies
        // on require stopping execution in that case.
        ExceptionUtils.require(credential != null, ErrorCodes.COMMON_NOT_FOUND, CredentialEntity.class, resourceId);
        return ResourceDescriptor.builder()
                .resourceId(resourceId)
                .resourceName(buildCredentialIdentifier(credential))
                .build();
    }

    /**
     * For access targets other than OB or OB_PROXY, the stored name is returned and no decryption
     * happens. For those two targets, the configured key is first decoded with caesarBase64 and
     * then used to turn the stored secret into an ObJdbcSecret. The result is formatted as
     * username@tenant#cluster, so user u in tenant t of cluster c gives "u@t#c".
     */
    private String buildCredentialIdentifier(CredentialEntity credential) {
        AccessTargetType accessTarget = credential.getAccessTarget();
        if (!AccessTargetType.OB.equals(accessTarget) && !AccessTargetType.OB_PROXY.equals(accessTarget)) {
            return credential.getName();
        }

        String secretKey = Encryptors.caesarBase64()
                .decrypt(propertyService.nullSafeGetProperty(OcpConstant.CREDENTIAL_ENCRYPT_SECRET_KEY));
        ObJdbcSecret obJdbcSecret = SecretConvertor.toObJdbcSecret(credential.getSecret(), secretKey);
        return obJdbcSecret.getUsername() + "@" + obJdbcSecret.getTenantName() + "#" + obJdbcSecret.getClusterName();
    }
}
