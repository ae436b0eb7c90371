/*
 * Three marks whose lower-case text toString returns and fromValue parses back.
 */
package com.veldevel.ocp.core.constant.compute;

import lombok.Getter;

public enum LseMark {
    LSE("lse"), NON_LSE("nonlse"), NONE("none");

    @Getter
    private final String value;

    LseMark(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive: "lse" gives LSE, while "LSE", null or any unknown text falls back to NONE.
     */
    public static LseMark fromValue(String text) {
        for (LseMark b : LseMark.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }

        return NONE;
    }
}
