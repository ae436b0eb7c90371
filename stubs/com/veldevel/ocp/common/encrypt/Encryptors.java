// Stand-in for the maker's common Encryptors: AES-GCM byte encryption and a Caesar-shifted Base64 text encoding.
package com.veldevel.ocp.common.encrypt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptors {

    private Encryptors() {
    }

    public interface BytesEncryptor {
        byte[] encrypt(byte[] origin);

        byte[] decrypt(byte[] encrypted);
    }

    public interface TextEncryptor {
        String encrypt(String text);

        String decrypt(String encrypted);
    }

    /**
     * AES-256-GCM with the key taken as the SHA-256 of the key text; the random 12-byte IV leads
     * the output. A wrong key or altered data fails to decrypt.
     */
    public static BytesEncryptor aes(String key) {
        return new BytesEncryptor() {
            @Override
            public byte[] encrypt(byte[] origin) {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                byte[] body = run(Cipher.ENCRYPT_MODE, key, iv, origin, 0, origin.length);
                return ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array();
            }

            @Override
            public byte[] decrypt(byte[] encrypted) {
                byte[] iv = java.util.Arrays.copyOf(encrypted, 12);
                return run(Cipher.DECRYPT_MODE, key, iv, encrypted, 12, encrypted.length - 12);
            }
        };
    }

    private static byte[] run(int mode, String key, byte[] iv, byte[] data, int offset, int length) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt")
                    + " failed", e);
        }
    }

    /**
     * Base64 of the UTF-8 text, then every letter and digit shifted by 3 within its own range.
     */
    public static TextEncryptor caesarBase64() {
        return new TextEncryptor() {
            @Override
            public String encrypt(String text) {
                return shift(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), 3);
            }

            @Override
            public String decrypt(String encrypted) {
                return new String(Base64.getDecoder().decode(shift(encrypted, -3)), StandardCharsets.UTF_8);
            }
        };
    }

    private static String shift(String s, int n) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + Math.floorMod(c - 'A' + n, 26));
            } else if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + Math.floorMod(c - 'a' + n, 26));
            } else if (c >= '0' && c <= '9') {
                c = (char) ('0' + Math.floorMod(c - '0' + n, 10));
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
