/*
 * Enumerates knowledge processing states; toString writes the stored string, and fromValue, which
 * Jackson uses, reads it back.
 */
package com.veldevel.ocp.core.constant.ai;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum KnowledgeStatus {

    UPLOADING("UPLOADING"),
    EMBEDDING("EMBEDDING"),
    NOT_EMBEDDED("NOT_EMBEDDED"),
    EMBEDDED("EMBEDDED"),
    UNKNOWN("UNKNOWN");

    private final String value;

    KnowledgeStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static KnowledgeStatus fromValue(String value) {
        for (KnowledgeStatus status : KnowledgeStatus.values()) {
            if (String.valueOf(status.value).equals(value)) {
                return status;
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for UPLOADING; UNKNOWN and every other state give false.
     */
    public boolean isUploading() {
        return UPLOADING.equals(this);
    }

}
