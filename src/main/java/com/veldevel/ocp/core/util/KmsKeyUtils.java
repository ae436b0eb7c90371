/*
 * Helpers for a KMS integration. They generate AES key material and encode it, build and parse a
 * Base64 access key made of six $-separated fields, derive a secret from an access key, and
 * encrypt cloud access secrets through CryptoUtils. They also render a JnTass init-config string
 * from a host:port:appId endpoint and optional settings. encryptSecretKey and decryptToSecretKey
 * are inverses over the same caesarBase64 encryptor, and generateKmsAK and parseKmsAK share the
 * same field order. Most failures are rethrown as RuntimeException with a task-specific message.
 * parseKmsAK instead returns null.
 */
package com.veldevel.ocp.core.util;

import com.veldevel.ocp.common.encrypt.Encryptors;
import com.veldevel.ocp.common.util.HashUtils;
import com.veldevel.ocp.core.model.kms.JnTassKmsInitConfig;
import com.veldevel.ocp.core.model.kms.KmsAKInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class KmsKeyUtils {

    public static String encryptSecretKey() {
        try {
            // A 256-bit key gives 32 raw bytes, which become 44 Base64 characters before the
            // caesarBase64 pass.
            int keySize = 256;
            SecretKey secretKey = generateSecretKey(keySize);
            String secretKeyString = Base64.getEncoder().encodeToString(secretKey.getEncoded());
            return Encryptors.caesarBase64().encrypt(secretKeyString);
        } catch (Exception e) {
            throw new RuntimeException("Failed to encrypt kms secret key", e);
        }
    }

    public static SecretKey generateSecretKey(int keySize) {
        try {
            // keySize must be one that the AES KeyGenerator accepts, such as 128, 192 or 256. Any
            // other size throws here and is wrapped in a RuntimeException.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(keySize);
            return keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate kms secret key", e);
        }
    }

    public static String decryptToSecretKey(String encryptedKeyStr) {
        try {
            // Returns the Base64 key text that encryptSecretKey encoded, not a SecretKey object.
            return Encryptors.caesarBase64().decrypt(encryptedKeyStr);
        } catch (Exception e) {
            throw new RuntimeException("Failed to decrypt kms secret key", e);
        }
    }

    public static String generateKmsAK(String kmsProvider, String endpoint, String region,
            String cmkId, String accessKeySecretVersion) {
        try {
            // The millisecond timestamp is the last field, so two calls with the same inputs
            // usually give different access keys.
            String timestampStr = String.valueOf(System.currentTimeMillis());

            // Handle null values
            String safeRegion = region != null ? region : "";
            // Null region and version become empty fields so the six positions stay fixed. Null
            // provider, endpoint or cmkId become the text "null". A value containing $ would shift
            // the fields when parseKmsAK splits them.
            String safeAccessKeySecretVersion = accessKeySecretVersion != null ? accessKeySecretVersion : "";

            // Format: kmsProvider$endpoint$region$cmkId$accessKeySecretVersion$timestamp
            String rawString = kmsProvider + "$" + endpoint + "$" + safeRegion + "$" + cmkId
                    + "$" + safeAccessKeySecretVersion + "$" + timestampStr;

            // Base64 encode
            return Base64.getEncoder().encodeToString(rawString.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate kms access key", e);
        }
    }

    public static String generateKmsSK(String accessKey, String secretKey) {
        // Hash the accessKey with the secretKey
        String fullHash = HashUtils.sha256(secretKey, accessKey.getBytes(StandardCharsets.UTF_8));
        // Ensure signature length doesn't exceed 63 characters
        return fullHash.length() > 63 ? fullHash.substring(0, 63) : fullHash;
    }

    public static String encryptAccessKeySecret(String cloudKeySecret, String encodedKmsSecretKey) {
        try {
            // An UnexpectedException from CryptoUtils is caught here and rewrapped as a
            // RuntimeException, so callers see only RuntimeException.
            return CryptoUtils.encryptToString(cloudKeySecret, encodedKmsSecretKey);
        } catch (Exception e) {
            throw new RuntimeException("Failed to encrypt cloud provider access secret key", e);
        }
    }

    public static String decryptAccessKeySecret(String encryptedCloudKeySecret, String encodedKmsSecretKey) {
        try {
            return CryptoUtils.decryptToString(encryptedCloudKeySecret, encodedKmsSecretKey);
        } catch (Exception e) {
            throw new RuntimeException("Failed to decrypt cloud provider access secret key", e);
        }
    }

    public static KmsAKInfo parseKmsAK(String encodedAK) {
        try {
            // Empty, malformed or too-short input yields null rather than an exception, so callers
            // must null-check the result.
            if (StringUtils.isEmpty(encodedAK)) {
                log.warn("Encoded AK is empty");
                return null;
            }

            // Base64 decode
            byte[] decodedBytes = Base64.getDecoder().decode(encodedAK);
            String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

            // Split by $ delimiter
            String[] parts = decodedString.split("\\$");

            if (parts.length < 6) {
                log.warn("Invalid AK format, expected at least 6 parts but got {}: {}", parts.length,
                        decodedString);
                return null;
            }

            KmsAKInfo.KmsAKInfoBuilder builder = KmsAKInfo.builder()
                    .kmsProvider(parts[0])
                    .endpoint(parts[1])
                    .region(parts[2])
                    .cmkId(parts[3])
                    .accessKeySecretVersion(parts[4])
                    .timestamp(parts[5]);

            return builder.build();

        } catch (Exception e) {
            log.error("Failed to parse KMS AK, encodedAK: {}, error: {}", encodedAK, e.getMessage(), e);
            return null;
        }
    }

    public static String parseEndpointToInitConfig(String endpoint, JnTassKmsInitConfig jnTassKmsInitConfig) {
        if (StringUtils.isEmpty(endpoint)) {
            throw new IllegalArgumentException("Endpoint cannot be empty");
        }

        // Split endpoint into components: host:port:appId
        String[] endpointParts = endpoint.split(":", 3);
        if (endpointParts.length != 3) {
            throw new IllegalArgumentException(
                    String.format("Invalid endpoint format. Expected 'host:port:appId', got: '%s'", endpoint));
        }

        // A null config, or a null logger, host or global section, falls back to the per-field
        // defaults passed to format below.
        var configOptional = Optional.ofNullable(jnTassKmsInitConfig);
        var loggerConfig = configOptional.map(JnTassKmsInitConfig::getLogger);
        var hostConfig = configOptional.map(JnTassKmsInitConfig::getHost);
        var globalConfig = configOptional.map(JnTassKmsInitConfig::getGlobal);

        // The %d slots need integer values from the getters. A type mismatch throws inside the try
        // below and is rethrown as a RuntimeException.
        String configTemplate =
                "{[LOGGER];logsw=%s;logPath=%s;[HOST 1];hsmModel=KMS;host=%s;port=%s;linkNum=%d;timeout=%d;appId=%s;validateType=%d;hmacAlgorithm=%s;ak=%s;sk=%s;socketProtocol=%s;[GLOBAL];retryTime=%d;isUseSecurityRandom=%s;}";

        try {
            return String.format(configTemplate,
                    loggerConfig.map(JnTassKmsInitConfig.LoggerConfig::getLogSw).orElse("error"),
                    loggerConfig.map(JnTassKmsInitConfig.LoggerConfig::getLogPath).orElse("./"),
                    endpointParts[0], // host
                    endpointParts[1], // port
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getLinkNum).orElse(-15),
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getTimeout).orElse(3),
                    endpointParts[2], // appId
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getValidateType).orElse(1),
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getHmacAlgorithm).orElse("hmacsha256"),
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getAccessKey).orElse(""),
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getAccessKeySecret).orElse(""),
                    hostConfig.map(JnTassKmsInitConfig.HostConfig::getSocketProtocol).orElse("HTTP"),
                    globalConfig.map(JnTassKmsInitConfig.GlobalConfig::getRetryTime).orElse(6),
                    globalConfig.map(JnTassKmsInitConfig.GlobalConfig::getIsUseSecurityRandom).orElse(false));
        } catch (Exception e) {
            log.error("Failed to build JnTass initConfig for endpoint: {}", endpoint, e);
            throw new RuntimeException("Failed to parse JnTass KMS endpoint: " + endpoint, e);
        }
    }

}
