// Stand-in for the OB SDK tenant arbitration status.
package com.veldevel.ocp.obsdk.operator.tenant.model;

public enum TenantArbitrationStatus {
    ENABLED, DISABLED
}
