/*
 * Supplies hosts to ShardExecutor for Shard.By.HOST. fetchAll returns all host rows from the host
 * repository without filtering, and extractId returns each host's id, the value that MOD_BY_ID
 * sharding uses to divide hosts among running nodes.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.core.metadb.repo.compute.host.entity.HostEntity;
import com.veldevel.ocp.core.metadb.repo.compute.host.repository.HostRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HostShardProvider implements ShardByProvider<HostEntity> {
    @Autowired
    private HostRepository hostRepository;

    @Override
    public Shard.By by() {
        return Shard.By.HOST;
    }

    @Override
    public List<HostEntity> fetchAll() {
        return hostRepository.findAll();
    }

    @Override
    public Long extractId(HostEntity item) {
        return item.getId();
    }

}
