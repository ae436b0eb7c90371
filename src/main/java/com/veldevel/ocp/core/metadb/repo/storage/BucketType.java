/*
 * Maps each bucket storage kind to its lowercase string form, which Jackson uses both to write it
 * (getValue) and to read it back (fromValue).
 */
package com.veldevel.ocp.core.metadb.repo.storage;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Kind of storage behind a bucket; the value is what ocp.file.file-server.bucket.type names.
 */
public enum BucketType {

    LOCAL("local");

    private final String value;

    BucketType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @JsonCreator
    public static BucketType fromValue(String value) {
        for (BucketType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        // Any string without a matching constant, null included, ends here instead of mapping to a
        // default.
        throw new IllegalArgumentException("unknown bucket type: " + value);
    }
}
