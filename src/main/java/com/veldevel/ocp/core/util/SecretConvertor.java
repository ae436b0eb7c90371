package com.veldevel.ocp.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.model.credential.ObJdbcSecret;

/**
 * Converts an OB JDBC secret to the encrypted text a credential stores, and back. ObJdbcSecret
 * keeps its password out of JSON, so the password is added to the JSON and read from it here.
 */
public class SecretConvertor {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PASSWORD = "password";

    public static String toPersistString(ObJdbcSecret secret, String secretKey) {
        ObjectNode node = MAPPER.valueToTree(secret);
        node.put(PASSWORD, secret.getPassword());
        return CryptoUtils.encryptToString(node.toString(), secretKey);
    }

    public static ObJdbcSecret toObJdbcSecret(String persisted, String secretKey) {
        String json = CryptoUtils.decryptToString(persisted, secretKey);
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
