/*
 * Lists key management provider types, each with a string code and an optional SPI class name;
 * only two entries set that name and the rest carry null. fromValue turns a code into a type.
 */
package com.veldevel.ocp.core.constant.ob.tenant;

import lombok.Getter;

public enum KmsProviderType {
    // ob provider type
    ALIBABA("ALIBABA", null),
    ALIBABA_APSARA("ALIBABA_APSARA", null),
    TENCENT("TENCENT", null),
    KOAL("KOAL", null),
    JNTASS("JNTASS", null),
    SANSEC("SANSEC", null),
    UNION("UNION", null),

    JNUNION("JNUNION", "cn.keyou.api.oceanbase.CompKmsSpiClient"),
    INFOSEC("INFOSEC", "com.infosec.ocp.InfosecKmsSpiClient"),
    NONE("NONE", null),
    ;

    @Getter
    final String value;
    @Getter
    private final String spiClassName;

    KmsProviderType(String value, String spiClassName) {
        this.value = value;
        this.spiClassName = spiClassName;
    }

    /**
     * The match ignores case, so "tencent" gives TENCENT; null or unknown text falls back to NONE
     * and never gives null.
     */
    public static KmsProviderType fromValue(String value) {
        for (KmsProviderType type : KmsProviderType.values()) {
            if (String.valueOf(type.value).equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
