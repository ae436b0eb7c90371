package com.veldevel.ocp.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;

/**
 * Converts an OB JDBC secret to the text a credential stores, and back. The stored text is the
 * plain prefix "clusterName=c1|tenantName=sys|username=root|", which credential lookups match with
 * LIKE, followed by the encrypted JSON. ObJdbcSecret keeps its password out of JSON, so the
 * password is added to the JSON and read from it here.
 */
public class SecretConvertor {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PASSWORD = "password";
    private static final String PREFIX_TPL = "clusterName=%s|tenantName=%s|username=%s|";

    public static String toPersistString(ObJdbcSecret secret, String secretKey) {
        ObjectNode node = MAPPER.valueToTree(secret);
        node.put(PASSWORD, secret.getPassword());
        return String.format(PREFIX_TPL, secret.getClusterName(), secret.getTenantName(), secret.getUsername())
                + CryptoUtils.encryptToString(node.toString(), secretKey);
    }

    public static ObJdbcSecret toObJdbcSecret(String persisted, String secretKey) {
        // The encrypted part is Base64 and holds no '|', so it is what follows the last one.
        String json = CryptoUtils.decryptToString(persisted.substring(persisted.lastIndexOf('|') + 1), secretKey);
        try {
            ObjectNode node = (ObjectNode) MAPPER.readTree(json);
            ObJdbcSecret secret = MAPPER.treeToValue(node, ObJdbcSecret.class);
            secret.setPassword(node.path(PASSWORD).asText(null));
            return secret;
        } catch (JsonProcessingException e) {
            throw new UnexpectedException(ErrorCodes.PROFILE_CREDENTIAL_SECRET_DECRYPT_FAILED);
        }
    }
}
