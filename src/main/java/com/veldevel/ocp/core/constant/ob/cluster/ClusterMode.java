/*
 * Deployment modes of a cluster, read from their mode string, with a helper that recognises the
 * shared-storage mode.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ClusterMode {

    STANDALONE("STANDALONE"),
    DISTRIBUTED_SHARED_NOTHING("DISTRIBUTED_SHARED_NOTHING"),
    DISTRIBUTED_SHARED_STORAGE("DISTRIBUTED_SHARED_STORAGE"),
    UNKOWN("UNKOWN");

    private final String mode;

    ClusterMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Unlisted, differently cased or null text falls back to UNKOWN, spelled exactly as the
     * constant.
     */
    @JsonCreator
    public static ClusterMode fromValue(String text) {
        for (ClusterMode b : ClusterMode.values()) {
            if (String.valueOf(b.mode).equals(text)) {
                return b;
            }
        }
        return UNKOWN;
    }

    /**
     * Calling equals on the constant keeps this working for a null argument, which returns false.
     */
    public static boolean ssMode(ClusterMode clusterMode) {
        return DISTRIBUTED_SHARED_STORAGE.equals(clusterMode);
    }

}
