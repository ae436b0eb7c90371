/*
 * Carries a list of cluster names as a distributed event: toPayload writes the names as a JSON
 * array, and a receiver built with the no-argument constructor fills the list back through
 * readPayload.
 */
package com.veldevel.ocp.core.configurl.event;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.distributed.event.DistributedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class RefreshClusterCacheEvent extends DistributedEvent {

    private List<String> clusterNames = new ArrayList<>();

    public RefreshClusterCacheEvent(String clusterName) {
        this.clusterNames = Collections.singletonList(clusterName);
    }

    @Override
    public String getName() {
        return "refresh-config-server-cache";
    }

    @Override
    public String toPayload() {
        return JsonUtils.toJsonString(clusterNames);
    }

    @Override
    public void readPayload(String payload) {
        List<String> clusterNames = JsonUtils.fromJsonList(payload, String.class);
        // A payload that parses to null yields an empty list, so callers of getClusterNames need
        // no null check after readPayload.
        this.clusterNames = clusterNames == null ? new ArrayList<>() : clusterNames;
    }
}
