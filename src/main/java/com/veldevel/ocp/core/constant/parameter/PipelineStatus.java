/*
 * Active or inactive pipeline state, keyed by a lowercase status string.
 */
package com.veldevel.ocp.core.constant.parameter;

import java.util.Arrays;

import lombok.Getter;

public enum PipelineStatus {

    ACTIVE("active"),
    INACTIVE("inactive");

    @Getter
    private final String status;

    PipelineStatus(String status) {
        this.status = status;
    }

    /**
     * Unknown or null status defaults to ACTIVE, so "INACTIVE" in capitals also yields ACTIVE.
     */
    public static PipelineStatus fromStatus(String status) {
        return Arrays.stream(PipelineStatus.values()).filter(st -> st.getStatus().equals(status)).findFirst()
                .orElse(ACTIVE);
    }

}
