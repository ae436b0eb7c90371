/*
 * Copies the IDC name, host count and server count from a HostStats row into a new HostIdcStats,
 * field for field.
 */
package com.veldevel.ocp.core.model.mappers;

import com.veldevel.ocp.core.metadb.dao.stats.HostStats;
import com.veldevel.ocp.core.model.host.HostIdcStats;

public class HostStatsMapperImpl implements HostStatsMapper {

    @Override
    public HostIdcStats toHostIdcStats(HostStats hostStats) {
        // A null row maps to null, not to zero counts.
        if (hostStats == null) {
            return null;
        }

        HostIdcStats hostIdcStats = new HostIdcStats();

        hostIdcStats.setIdcName(hostStats.getIdcName());
        hostIdcStats.setHostCount(hostStats.getHostCount());
        hostIdcStats.setObServerCount(hostStats.getObServerCount());

        return hostIdcStats;
    }
}
