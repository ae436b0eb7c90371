/*
 * Names the gateway services an AkLess credential can target, each with a string value used for
 * lookup.
 */
package com.veldevel.ocp.core.security.integration.akless;

import lombok.Getter;

@Getter
public enum AkLessGatewayServiceType {

    SLS_INNER("SLS_INNER"),
    SLB_CTRL("SLB_CTRL"),
    POP("POP"),
    NONE("NONE");

    final String value;

    AkLessGatewayServiceType(String value) {
        this.value = value;
    }

    /**
     * The comparison ignores case, so sls_inner gives SLS_INNER; unknown or null input gives NONE.
     */
    public static AkLessGatewayServiceType fromValue(String value) {
        for (AkLessGatewayServiceType type : AkLessGatewayServiceType.values()) {
            if (String.valueOf(type.value).equalsIgnoreCase(value)) {
                return type;
            }
        }
        return AkLessGatewayServiceType.NONE;
    }
}
