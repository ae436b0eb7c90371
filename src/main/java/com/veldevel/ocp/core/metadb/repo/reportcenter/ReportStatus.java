/*
 * The three states a report status can take.
 */
package com.veldevel.ocp.core.metadb.repo.reportcenter;

public enum ReportStatus {
    SUCCESSFUL, FAILED, CREATING
}
