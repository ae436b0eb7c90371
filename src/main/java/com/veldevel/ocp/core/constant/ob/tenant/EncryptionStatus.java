package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum EncryptionStatus {
    /**
     * The tenant is encrypted.
     */
    ENCRYPTED("ENCRYPTED"),

    /**
     * The tenant is being encrypted.
     */
    ENCRYPTING("ENCRYPTING"),

    /**
     * The tenant is not encrypted.
     */
    UNENCRYPTED("UNENCRYPTED"),
    ;

    @Getter
    final String value;

    EncryptionStatus(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive match on the stored value. Unknown or null input yields null, so callers must
     * handle a missing status.
     */
    public static EncryptionStatus fromValue(String value) {
        for (EncryptionStatus status : EncryptionStatus.values()) {
            if (String.valueOf(status.value).equals(value)) {
                return status;
            }
        }
        return null;
    }
}
