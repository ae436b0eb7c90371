package com.veldevel.ocp.core.mc.cache;

import com.veldevel.ocp.core.distributed.event.NoContentDistributedEvent;

/**
 * Tells every server to reload its cache of OCP clusters.
 */
public class RefreshOcpClusterCacheEvent extends NoContentDistributedEvent {

    @Override
    public String getName() {
        return "refresh-ocp-cluster-cache";
    }
}
