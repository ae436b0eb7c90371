/*
 * Checks that secrets only round-trip with the key they were encrypted under, and that export and
 * import form their own pair. It also checks the KMS helpers: a generated data key decodes to 32
 * bytes, an access-key secret round-trips under that key, and a KMS access-key string generated
 * from its fields parses back to the same fields.
 */
package com.veldevel.ocp.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.model.kms.KmsAKInfo;

import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * Secrets encrypted and decrypted back, and the KMS key and access-key helpers.
 */
class CryptoUtilsTest {

    @Test
    void secretsRoundTripOnlyWithTheirKey() {
        String encrypted = CryptoUtils.encryptToString("s3cret", "key-1");
        assertNotEquals("s3cret", encrypted);
        assertEquals("s3cret", CryptoUtils.decryptToString(encrypted, "key-1"));
        UnexpectedException e = assertThrows(UnexpectedException.class,
                () -> CryptoUtils.decryptToString(encrypted, "key-2"));
        assertEquals(ErrorCodes.PROFILE_CREDENTIAL_SECRET_DECRYPT_FAILED, e.getErrorCode());

        // Export uses a salted key, so only the import side reads it back.
        String exported = CryptoUtils.encryptForExport("s3cret", "key-1");
        assertEquals("s3cret", CryptoUtils.decryptForImport(exported, "key-1"));
        assertThrows(UnexpectedException.class, () -> CryptoUtils.decryptToString(exported, "key-1"));
    }

    @Test
    void kmsKeysAndAccessKeys() {
        String kmsKey = KmsKeyUtils.decryptToSecretKey(KmsKeyUtils.encryptSecretKey());
        // The secret key comes back as Base64 encoding 32 raw bytes.
        assertEquals(32, Base64.getDecoder().decode(kmsKey).length);
        String encrypted = KmsKeyUtils.encryptAccessKeySecret("cloud-sk", kmsKey);
        assertEquals("cloud-sk", KmsKeyUtils.decryptAccessKeySecret(encrypted, kmsKey));

        KmsAKInfo ak = KmsKeyUtils.parseKmsAK(KmsKeyUtils.generateKmsAK("JN_TASS", "h:1:app", null, "cmk1", "v2"));
        assertEquals("JN_TASS", ak.getKmsProvider());
        assertEquals("h:1:app", ak.getEndpoint());
        // A null region passed to generate parses back as an empty string.
        assertEquals("", ak.getRegion());
        assertEquals("cmk1", ak.getCmkId());
        assertEquals("v2", ak.getAccessKeySecretVersion());
        // A string not produced by generateKmsAK parses to null rather than throwing.
        assertEquals(null, KmsKeyUtils.parseKmsAK(Base64.getEncoder().encodeToString("a$b".getBytes())));
    }
}
