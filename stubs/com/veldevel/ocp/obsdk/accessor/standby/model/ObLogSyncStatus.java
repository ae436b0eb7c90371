// Stand-in for the OB SDK standby log sync status.
package com.veldevel.ocp.obsdk.accessor.standby.model;

public enum ObLogSyncStatus {
    NORMAL, SOURCE_HAS_A_GAP, STANDBY_LOG_NOT_MATCH, RESTORE_SUSPEND, NOT_AVAILABLE
}
