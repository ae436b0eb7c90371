/*
 * Supplies tenant overviews to ShardExecutor for Shard.By.TENANT. fetchAll returns every tenant
 * from the tenant overview repository, unfiltered, and extractId returns each tenant's id, which
 * MOD_BY_ID mode uses to assign the tenant to one node.
 */
package com.veldevel.ocp.core.sharding.annotation.provider;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObTenantOverview;
import com.veldevel.ocp.core.metadb.repo.ob.repository.ObTenantOverviewRepository;
import com.veldevel.ocp.core.sharding.annotation.Shard;
import com.veldevel.ocp.core.sharding.annotation.ShardByProvider;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantShardProvider implements ShardByProvider<ObTenantOverview> {

    @Autowired
    private ObTenantOverviewRepository obTenantOverviewRepository;

    @Override
    public Shard.By by() {
        return Shard.By.TENANT;
    }

    @Override
    public List<ObTenantOverview> fetchAll() {
        return obTenantOverviewRepository.findAll();
    }

    @Override
    public Long extractId(ObTenantOverview item) {
        return item.getId();
    }

}
