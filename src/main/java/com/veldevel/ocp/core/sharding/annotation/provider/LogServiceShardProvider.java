/*
 * Supplies log service clusters to ShardExecutor for Shard.By.LOG_SERVICE. fetchAll returns every
 * cluster the log service repository holds, with no filtering. extractId returns the entity id,
 * which MOD_BY_ID mode uses to decide which node runs the sharded method for that cluster.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LogServiceShardProvider implements ShardByProvider<LogServiceClusterEntity> {

    @Autowired
    private LogServiceClusterRepository logServiceClusterRepository;

    @Override
    public Shard.By by() {
        return Shard.By.LOG_SERVICE;
    }

    @Override
    public List<LogServiceClusterEntity> fetchAll() {
        return logServiceClusterRepository.findAll();
    }

    @Override
    public Long extractId(LogServiceClusterEntity item) {
        return item.getId();
    }
}
