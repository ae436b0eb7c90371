/*
 * Supplies proxy servers to ShardExecutor for Shard.By.OBPROXY. fetchAll returns every server row
 * from the proxy server repository, unfiltered, and extractId returns each entity's id, which
 * MOD_BY_ID mode uses to assign the server to one node.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.core.metadb.repo.obproxy.entity.ObproxyServerEntity;
import com.veldevel.ocp.core.metadb.repo.obproxy.repository.ObproxyServerRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ObproxyShardProvider implements ShardByProvider<ObproxyServerEntity> {
    @Autowired
    private ObproxyServerRepository obproxyServerRepository;

    @Override
    public Shard.By by() {
        return Shard.By.OBPROXY;
    }

    @Override
    public List<ObproxyServerEntity> fetchAll() {
        return obproxyServerRepository.findAll();
    }

    @Override
    public Long extractId(ObproxyServerEntity item) {
        return item.getId();
    }

}
