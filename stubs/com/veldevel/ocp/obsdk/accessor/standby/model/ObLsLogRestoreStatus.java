// Stand-in for the OB SDK log-stream restore status row of a standby tenant.
package com.veldevel.ocp.obsdk.accessor.standby.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObLsLogRestoreStatus {
    private Long lsId;
    private ObLogSyncStatus syncStatus;
}
