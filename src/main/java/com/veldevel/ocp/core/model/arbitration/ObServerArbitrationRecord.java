/*
 * Arbitration state of one server in a cluster, built from a status entity or by the builder.
 */
package com.veldevel.ocp.core.model.arbitration;

import com.veldevel.ocp.core.monitordb.repo.ob.ObServerArbitrationStatusEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class ObServerArbitrationRecord {
    private Long clusterId;
    private String clusterName;
    private String address;

    private Long lastActiveTime;
    private Long lastInactiveTime;

    /**
     * Only the cluster id and address are copied; the name and both times stay null.
     */
    public ObServerArbitrationRecord(ObServerArbitrationStatusEntity status) {
        this.clusterId = status.getClusterId();
        this.address = status.getAddress();
    }

    /**
     * An inactive time of 150 after an active time of 100 gives true; equal times or any null time
     * give false.
     */
    public boolean isInactive() {
        return lastActiveTime != null && lastInactiveTime != null && lastInactiveTime > lastActiveTime;
    }
}
