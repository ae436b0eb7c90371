/*
 * Lists secret key sources by lowercase code and parses codes back into sources.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum SecretKeyType {
    INTERNAL("internal"),
    BKMI("bkmi"),
    ALIYUN("aliyun"),
    OBCLOUD("obcloud"),
    NONE("none"),
    ;

    @Getter
    final String value;

    SecretKeyType(String value) {
        this.value = value;
    }

    /**
     * The match ignores case, so "ALIYUN" gives ALIYUN; null or unknown text falls back to NONE.
     */
    public static SecretKeyType fromValue(String value) {
        for (SecretKeyType type : SecretKeyType.values()) {
            if (String.valueOf(type.value).equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
