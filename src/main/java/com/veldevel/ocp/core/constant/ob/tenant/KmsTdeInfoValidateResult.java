/*
 * Names the outcomes of validating KMS TDE information, and fromValue turns a string code back
 * into a result.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum KmsTdeInfoValidateResult {
    VALID("VALID"),
    KMS_HOST_INVALID("KMS_HOST_INVALID"),
    CMK_NOT_EXISTS("CMK_NOT_EXISTS"),
    NONE("NONE"),
    ;

    @Getter
    final String value;

    KmsTdeInfoValidateResult(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, and unknown or null text gives NONE.
     */
    public static KmsTdeInfoValidateResult fromValue(String value) {
        for (KmsTdeInfoValidateResult type : KmsTdeInfoValidateResult.values()) {
            if (String.valueOf(type.value).equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
