/*
 * Supplies binlog clusters to ShardExecutor for Shard.By.BINLOG. fetchAll returns every row of the
 * binlog cluster repository, and extractId gives each entity's id, which MOD_BY_ID mode uses to
 * place the cluster on a node.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.core.metadb.repo.binlog.entity.BinlogClusterEntity;
import com.veldevel.ocp.core.metadb.repo.binlog.repo.BinlogClusterRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BinlogShardProvider implements ShardByProvider<BinlogClusterEntity> {
    @Autowired
    private BinlogClusterRepository binlogClusterRepository;

    @Override
    public Shard.By by() {
        return Shard.By.BINLOG;
    }

    @Override
    public List<BinlogClusterEntity> fetchAll() {
        // Nothing is filtered, so every stored binlog cluster takes part in sharding.
        return binlogClusterRepository.findAll();
    }

    @Override
    public Long extractId(BinlogClusterEntity item) {
        return item.getId();
    }

}
