/*
 * Supplies cluster overview entities to ShardExecutor for Shard.By.CLUSTER, each identified by its
 * entity id. Only clusters with a non-empty creator are offered, so the others never appear in any
 * node's shard.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterOverviewEntity;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObClusterOverviewRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClusterShardProvider implements ShardByProvider<ObClusterOverviewEntity> {
    @Autowired
    private ObClusterOverviewRepository obClusterOverviewRepository;

    @Override
    public Shard.By by() {
        return Shard.By.CLUSTER;
    }

    @Override
    public List<ObClusterOverviewEntity> fetchAll() {
        return obClusterOverviewRepository.findAll().stream()
            // filter out the clusters that register from configured url
            .filter(this::isNotRegisterFromConfigUrl)
            .collect(Collectors.toList());
    }

    @Override
    public Long extractId(ObClusterOverviewEntity item) {
        return item.getId();
    }

    /**
     * Returns false when the creator is empty, which fetchAll reads as a cluster registered from a
     * configured URL and drops it.
     */
    private boolean isNotRegisterFromConfigUrl(ObClusterOverviewEntity cluster) {
        return StringUtils.isNotEmpty(cluster.getCreator());
    }
}
