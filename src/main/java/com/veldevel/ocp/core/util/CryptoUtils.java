/*
 * Encrypts and decrypts secrets with an AES helper built from a string key, and stores the
 * ciphertext as Base64 so the results can be kept as UTF-8 text. The two byte-array methods do the
 * work. The string, export/import and object-storage variants convert text to UTF-8 bytes around
 * them and choose which key string to pass. Export/import keys go through saltedKey first.
 * Object-storage keys come from the endpoint and access key id, so decrypting needs the same two
 * values that were used to encrypt. Cipher failures are logged and rethrown as UnexpectedException
 * with an encrypt- or decrypt-specific error code.
 */
package com.veldevel.ocp.core.util;

import com.veldevel.ocp.common.encrypt.Encryptors;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObjectStorageSecretDto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

@Slf4j
public class CryptoUtils {

    /**
     * Base64-encoding the cipher output keeps the returned bytes ASCII, so the string wrappers can
     * turn them into UTF-8 strings without loss. An empty origin array is accepted, unlike in
     * decrypt. Validate failures happen outside the try, so they reach the caller unwrapped.
     */
    public synchronized static byte[] encrypt(final byte[] origin, String secretKey) {
        Validate.notNull(origin, "origin bytes can't be null!");
        Validate.notEmpty(secretKey, "secret key can't be empty!");

        try {
            byte[] encrypted = Encryptors.aes(secretKey).encrypt(origin);
            return Base64.getEncoder().encode(encrypted);
        } catch (Exception ex) {
            // Only the message and cause are logged; the new UnexpectedException does not carry
            // the original exception.
            log.error("Failed to encrypt secret, errMsg:{}, cause:{}", ex.getMessage(), ex.getCause());
            throw new UnexpectedException(ErrorCodes.PROFILE_CREDENTIAL_SECRET_ENCRYPT_FAILED);
        }
    }

    public synchronized static byte[] decrypt(final byte[] encrypted, String secretKey) {
        // Input must be the Base64 text that encrypt produced with the same key string. Malformed
        // Base64 throws inside the try and so becomes an UnexpectedException.
        Validate.isTrue(ArrayUtils.isNotEmpty(encrypted), "encrypted bytes can't be empty!");
        Validate.notEmpty(secretKey, "secret key can't be empty!");
        try {
            return Encryptors.aes(secretKey).decrypt(Base64.getDecoder().decode(encrypted));
        } catch (Exception ex) {
            log.error("Failed to decrypt secret, errMsg:{}, cause:{}", ex.getMessage(), ex.getCause());
            throw new UnexpectedException(ErrorCodes.PROFILE_CREDENTIAL_SECRET_DECRYPT_FAILED);
        }
    }

    public static String encryptToString(String origin, String secretKey) {
        // A null origin fails at getBytes with a NullPointerException, before any Validate check
        // runs.
        return new String(encrypt(origin.getBytes(StandardCharsets.UTF_8), secretKey), StandardCharsets.UTF_8);
    }

    public static String decryptToString(String encrypted, String secretKey) {
        return new String(decrypt(encrypted.getBytes(StandardCharsets.UTF_8), secretKey), StandardCharsets.UTF_8);
    }

    public static String encryptForExport(String origin, String secretKey) {
        // notBlank also rejects whitespace-only keys, which plain encrypt would accept. Because
        // the key is transformed by saltedKey, exported text decrypts only through
        // decryptForImport with the same key, not through decryptToString.
        Validate.notBlank(secretKey, "secret key can't be empty!");
        String realKey = saltedKey(secretKey);
        return new String(encrypt(origin.getBytes(StandardCharsets.UTF_8), realKey), StandardCharsets.UTF_8);
    }

    public static String decryptForImport(String encrypted, String secretKey) {
        Validate.notBlank(encrypted, "encrypted text can't be empty!");
        Validate.notBlank(secretKey, "secret key can't be empty!");
        String realKey = saltedKey(secretKey);
        return new String(decrypt(encrypted.getBytes(StandardCharsets.UTF_8), realKey), StandardCharsets.UTF_8);
    }

    public static ObjectStorageSecretDto encrypt(ObjectStorageSecretDto storageSecret) {
        if (storageSecret == null) {
            return null;
        }
        // The key is derived from the DTO itself; for example, endpoint "e1" and id "id1" give the
        // key "e1_id1". Changing either field on a stored record makes its secret undecryptable.
        String key = getEncryptKey(storageSecret);
        return storageSecret.withAccessKeySecret(
                new String(
                        encrypt(
                                storageSecret.getAccessKeySecret().getBytes(StandardCharsets.UTF_8),
                                key),
                        StandardCharsets.UTF_8));
    }

    public static ObjectStorageSecretDto decrypt(ObjectStorageSecretDto storageSecret) {
        if (storageSecret == null) {
            return null;
        }
        // Expects getAccessKeySecret to hold Base64 ciphertext from the encrypt overload above,
        // made with the same endpoint and access key id.
        String key = getEncryptKey(storageSecret);
        return storageSecret.withAccessKeySecret(
                new String(
                        decrypt(
                                storageSecret.getAccessKeySecret().getBytes(StandardCharsets.UTF_8),
                                key),
                        StandardCharsets.UTF_8));
    }

    private static String getEncryptKey(ObjectStorageSecretDto storageSecret) {
        // String concatenation turns a null endpoint or id into the text "null", so a key is still
        // produced from it.
        return storageSecret.getEndpoint() + "_" + storageSecret.getAccessKeyId();
    }

    // Wraps the key bytes with the salt on both sides, then reverses the whole array
    private static String saltedKey(String secretKey) {
        byte[] originBytes = secretKey.getBytes(StandardCharsets.UTF_8);
        // The array is sized for three salt bytes on each side. For example, the key "ab" fills 8
        // bytes: salt, 'a', 'b', salt. After reversal the order is salt, 'b', 'a', salt.
        byte[] result = new byte[originBytes.length + 3 + 3];
        System.arraycopy(SECRET_SALT, 0, result, 0, 3);
        System.arraycopy(originBytes, 0, result, 3, originBytes.length);
        System.arraycopy(SECRET_SALT, 0, result, 3 + originBytes.length, 3);
        ArrayUtils.reverse(result);
        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * saltedKey hard-codes a length of 3, so only the first three bytes of this array are used and
     * it must hold at least three.
     */
    private static final byte[] SECRET_SALT = {'X', 'X', 'X'};
}
