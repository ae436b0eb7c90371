package com.veldevel.ocp.core.sharding;

import com.veldevel.ocp.core.distributed.server.DistributedServer;
import com.veldevel.ocp.core.distributed.server.DistributedServerManager;
import com.veldevel.ocp.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.LongPredicate;

import lombok.extern.slf4j.Slf4j;

/**
 * Splits targets among the active servers of the distributed server registry. Every server sorts
 * the same server list by id and keeps the targets whose id (or list position) modulo the server
 * count equals its own position, so the shards neither overlap nor leave a gap while all servers
 * see the same list.
 */
@Slf4j
public final class ShardingHelper {

    private ShardingHelper() {}

    public static <T> List<T> getLocalShardByTargetId(List<T> items, Function<T, Long> idExtractor) {
        LongPredicate isLocal = localShardFilter();
        return items.stream().filter(item -> isLocal.test(idExtractor.apply(item))).toList();
    }

    public static <T> List<T> getLocalShardByIndex(List<T> items) {
        LongPredicate isLocal = localShardFilter();
        List<T> shard = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (isLocal.test(i)) {
                shard.add(items.get(i));
            }
        }
        return shard;
    }

    /**
     * Until the local server appears in the active list (e.g. before its first heartbeat) its shard
     * is empty.
     */
    private static LongPredicate localShardFilter() {
        DistributedServerManager serverManager = BeanUtils.getBean(DistributedServerManager.class);
        List<String> serverIds = serverManager.getActiveServers().stream()
                .map(DistributedServer::getId)
                .sorted()
                .toList();
        int index = serverIds.indexOf(serverManager.getLocalServer().getId());
        if (index < 0) {
            log.warn("Local server {} is not active yet, its shard is empty", serverManager.getLocalServer().getId());
            return value -> false;
        }
        int count = serverIds.size();
        return value -> Math.floorMod(value, count) == index;
    }
}
