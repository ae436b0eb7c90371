/*
 * Services that run on a cluster's JVM environment. Each has a code and a readable description;
 * JSON writes the description, and fromValue accepts either form.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

@Getter
public enum JvmEnvServiceType {

    ODPS_EXTERNAL_TABLE("ODPS_EXTERNAL_TABLE", "ODPS External Table"),

    HDFS_EXTERNAL_TABLE("HDFS_EXTERNAL_TABLE", "HDFS External Table"),

    JAVA_UDF("JAVA_UDF", "Java UDF"),

    ODPS_CATALOG("ODPS_CATALOG", "ODPS Catalog"),

    MYSQL_PLUGIN("MYSQL_PLUGIN", "MySQL Plugin"),

    UNKNOWN("UNKNOWN", "UNKNOWN");


    private final String value;
    private final String description;

    JvmEnvServiceType(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Serialises to the description, for example "Java UDF", not to the code, so readers must go
     * through fromValue.
     */
    @Override
    @JsonValue
    public String toString() {
        return this.description;
    }

    /**
     * Checks the code and the description ignoring case, so "JAVA_UDF", "java udf" and "Java UDF"
     * all give JAVA_UDF. Serialised output therefore reads back, and anything else gives UNKNOWN.
     */
    @JsonCreator
    public static JvmEnvServiceType fromValue(String text) {
        for (JvmEnvServiceType b : JvmEnvServiceType.values()) {
            if (String.valueOf(b.value).equalsIgnoreCase(text) || String.valueOf(
                    b.description).equalsIgnoreCase(text)) {
                return b;
            }
        }
        return JvmEnvServiceType.UNKNOWN;
    }
}
