/*
 * Enum whose constants each wrap a message key string exposed through getKey.
 */
package com.veldevel.ocp.core.i18n;

public enum BizMessageKey {

    ;

    BizMessageKey(String key) {
        this.key = key;
    }

    private final String key;

    public String getKey() {
        return key;
    }
}
