/*
 * Holds the same four codes as KmsTdeInfoValidateResult, here as a KMS validity type parsed from
 * its string code.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum KmsValidType {
    VALID("VALID"),
    KMS_HOST_INVALID("KMS_HOST_INVALID"),
    CMK_NOT_EXISTS("CMK_NOT_EXISTS"),
    NONE("NONE"),
    ;

    @Getter
    final String value;

    KmsValidType(String value) {
        this.value = value;
    }

    /**
     * The match is case-sensitive, so "valid" or null gives NONE, not VALID.
     */
    public static KmsValidType fromValue(String value) {
        for (KmsValidType type : KmsValidType.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
