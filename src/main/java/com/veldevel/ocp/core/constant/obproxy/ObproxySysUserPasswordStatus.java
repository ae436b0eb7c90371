/*
 * States of the proxy system user's password, serialised to JSON as their uppercase string values.
 */
package com.veldevel.ocp.core.constant.obproxy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.veldevel.ocp.common.util.StringUtils;

public enum ObproxySysUserPasswordStatus {

    UPDATING("UPDATING"),
    SETTING("SETTING"),
    NORMAL("NORMAL"),
    EXPIRED("EXPIRED");

    private String value;

    ObproxySysUserPasswordStatus(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ObproxySysUserPasswordStatus fromValue(String text) {
        // Upper-casing the text first makes the lookup case-insensitive, so "normal" gives NORMAL,
        // while unmatched text returns null.
        String upperCaseText = StringUtils.upperCase(text);
        for (ObproxySysUserPasswordStatus b : ObproxySysUserPasswordStatus.values()) {
            if (String.valueOf(b.value).equals(upperCaseText)) {
                return b;
            }
        }
        return null;
    }
}
