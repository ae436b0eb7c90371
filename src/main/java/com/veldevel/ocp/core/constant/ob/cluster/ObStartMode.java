/*
 * Start modes for a database, read from either the spaced value or the constant name.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import lombok.Getter;

@Getter
public enum ObStartMode {
    READ_ONLY("READ ONLY"), ORDINARY("ORDINARY");

    private final String value;

    ObStartMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * "READ ONLY" and "READ_ONLY" both give READ_ONLY. Any other text, including null, quietly
     * becomes ORDINARY.
     */
    public static ObStartMode fromValue(String text) {
        for (ObStartMode b : ObStartMode.values()) {
            if (b.value.equals(text) || b.name().equals(text)) {
                return b;
            }
        }
        return ObStartMode.ORDINARY;
    }
}
