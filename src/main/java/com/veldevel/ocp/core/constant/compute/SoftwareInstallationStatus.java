/*
 * Four installation stages declared in order, so ordinal and compareTo run PREPARING, INSTALLING,
 * UPGRADING, FINISHED.
 */
package com.veldevel.ocp.core.constant.compute;

public enum SoftwareInstallationStatus {
    PREPARING, INSTALLING, UPGRADING, FINISHED
}
