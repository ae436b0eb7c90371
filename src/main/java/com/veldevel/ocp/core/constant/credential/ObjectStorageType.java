/*
 * Object storage providers, written as lower-case names and read back case-insensitively.
 */
package com.veldevel.ocp.core.constant.credential;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ObjectStorageType {
    S3, OSS, OBS, COS, GCS;

    public String getValue() {
        return name().toLowerCase();
    }

    @JsonCreator
    public static ObjectStorageType fromValue(String value) {
        return ObjectStorageType.valueOf(value.toUpperCase());
    }
}
