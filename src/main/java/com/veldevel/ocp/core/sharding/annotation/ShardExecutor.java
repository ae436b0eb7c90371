/*
 * Turns a Shard.By target into the items this node should handle. The constructor indexes the
 * injected providers by their by() value. computeShard fetches every item from that provider and
 * passes them to ShardingHelper, which picks the local part by item id or by list index.
 * extractIds maps items back to their ids through the same provider.
 */
package com.veldevel.ocp.core.sharding.annotation;

import com.veldevel.ocp.core.sharding.ShardingHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ShardExecutor {
    private final Map<Shard.By, ShardByProvider<?>> providerMap;

    public ShardExecutor(List<ShardByProvider<?>> providers) {
        // Collectors.toMap throws IllegalStateException when two providers report the same By, so
        // duplicate providers make construction fail.
        this.providerMap = providers.stream().collect(Collectors.toMap(ShardByProvider::by, Function.identity()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<?> computeShard(Shard.By by, Shard.Mode mode) {
        ShardByProvider provider = providerMap.get(by);
        if (provider == null) {
            throw new IllegalStateException("No ShardByProvider for: " + by);
        }
        List<?> allItems = provider.fetchAll();
        // A null or empty fetch returns an empty list before ShardingHelper is called, so a target
        // with no items gives no work.
        if (allItems == null || allItems.isEmpty()) {
            return Collections.emptyList();
        }
        switch (mode) {
            case MOD_BY_ID:
                return ShardingHelper.getLocalShardByTargetId(allItems, item -> provider.extractId(item));
            case MOD_BY_INDEX:
                return ShardingHelper.getLocalShardByIndex(allItems);
            default:
                throw new IllegalArgumentException("Unknown shard mode: " + mode);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Long> extractIds(Shard.By by, List<?> items) {
        ShardByProvider provider = providerMap.get(by);
        // Unlike computeShard, a missing provider gives an empty list here instead of an
        // exception.
        if (provider == null || items == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        return items.stream().map(item -> provider.extractId(item)).collect(Collectors.toList());
    }
}
