/*
 * Names the component kinds a version applies to, each carrying a string value equal to its
 * constant name.
 */
package com.veldevel.ocp.core.metadb.repo.monitor;

public enum VersionTarget {

    OBCLUSTER("OBCLUSTER"), OBPROXY("OBPROXY"), BINLOG("BINLOG"), HOST("HOST"), OCP("OCP"), LOG_SERVICE(
        "LOG_SERVICE");

    private final String value;

    VersionTarget(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the value exactly and case-sensitively. Unmatched or null input returns null, so
     * callers must check the result.
     */
    public static VersionTarget fromValue(String value) {
        for (VersionTarget versionTarget : VersionTarget.values()) {
            if (versionTarget.value.equals(value)) {
                return versionTarget;
            }
        }
        return null;
    }
}
