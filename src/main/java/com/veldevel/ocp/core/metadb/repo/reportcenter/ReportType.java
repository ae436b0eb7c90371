/*
 * Report categories whose name equals each constant's own name; fromName turns text into a
 * constant, ignoring case.
 */
package com.veldevel.ocp.core.metadb.repo.reportcenter;

public enum ReportType {

    CLUSTER("CLUSTER"),
    TENANT("TENANT"),
    HOST("HOST"),
    OBPROXY("OBPROXY"),
    BINLOG("BINLOG"),
    ARBITRATION("ARBITRATION");

    private String name;

    ReportType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Scans every constant: "tenant" yields TENANT, while null or unknown text matches none and
     * throws IllegalArgumentException.
     */
    public static ReportType fromName(String name) {
        for (ReportType reportType : values()) {
            if (reportType.getName().equalsIgnoreCase(name)) {
                return reportType;
            }
        }
        throw new IllegalArgumentException("Invalid report type: " + name);
    }
}
