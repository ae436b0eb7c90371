/*
 * Template deployment modes, where DISTRIBUTED_SHARED_NOTHING also serves as the default when no
 * mode is given.
 */
package com.veldevel.ocp.core.constant.parameter;

import java.util.Objects;

import lombok.Getter;

import org.apache.commons.lang3.ObjectUtils;

public enum TemplateMode {
    STANDALONE("standalone"),
    DISTRIBUTED_SHARED_NOTHING("distributed-shared-nothing"),
    DISTRIBUTED_SHARED_STORAGE("distributed-shared-storage");

    @Getter
    private final String mode;

    TemplateMode(String mode) {
        this.mode = mode;
    }

    /**
     * A null mode becomes DISTRIBUTED_SHARED_NOTHING, and any mode that is set comes back
     * unchanged.
     */
    public static TemplateMode getOrDefault(TemplateMode mode) {
        return ObjectUtils.isEmpty(mode) ? DISTRIBUTED_SHARED_NOTHING : mode;
    }

    /**
     * A null mode counts as a match only for DISTRIBUTED_SHARED_NOTHING, in line with
     * getOrDefault, so STANDALONE.matches(null) is false.
     */
    public boolean matches(TemplateMode mode) {
        if (this == DISTRIBUTED_SHARED_NOTHING) {
            return mode == DISTRIBUTED_SHARED_NOTHING || mode == null;
        } else {
            return Objects.equals(mode, this);
        }
    }
}
