/*
 * Outcome of a performance report: still being created, successful, or failed.
 */
package com.veldevel.ocp.core.constant.performance;

public enum ReportStatus {
    CREATING,
    SUCCESSFUL,
    FAILED
}
