/*
 * Checks that two servers in one JVM split the log-service rows between them with no ID in both
 * shards and none left out. Both application contexts are started, seven rows are saved, and the
 * test waits until each server sees both as active. Only then is each server's shard computed,
 * using the mod-by-ID mode.
 */
package com.veldevel.ocp.core.sharding.annotation;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.distributed.TestServers;
import com.veldevel.ocp.core.distributed.server.DistributedServer;
import com.veldevel.ocp.core.distributed.server.DistributedServerManager;
import com.veldevel.ocp.core.metadb.repo.logservice.entity.LogServiceClusterEntity;
import com.veldevel.ocp.core.metadb.repo.logservice.repository.LogServiceClusterRepository;
import com.veldevel.ocp.core.util.BeanUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class ShardExecutorTest {

    @Test
    void twoServersSplitTargetsWithoutOverlapOrGap() {
        ConfigurableApplicationContext a = TestServers.start("dist-a");
        ConfigurableApplicationContext b = TestServers.start("dist-b");
        LogServiceClusterRepository repository = a.getBean(LogServiceClusterRepository.class);
        IntStream.range(0, 7).forEach(i -> repository.save(LogServiceClusterEntity.builder().name("shard-" + i).build()));
        // Without this wait, a server that saw only itself would compute a shard holding every ID,
        // and the overlap check would fail. The wait gives up after 30 seconds.
        await().atMost(Duration.ofSeconds(30))
                .until(() -> ids(a).equals(Set.of("dist-a", "dist-b")) && ids(b).equals(Set.of("dist-a", "dist-b")));

        List<Long> shardA = shardOf(a);
        List<Long> shardB = shardOf(b);

        // Only shard A is checked for being non-empty. The disjointness check is what catches a
        // server claiming the other's rows.
        assertThat(shardA).isNotEmpty().doesNotContainAnyElementsOf(shardB);
        List<Long> union = new ArrayList<>(shardA);
        union.addAll(shardB);
        // An exact, order-free match also fails on duplicates within the union. It is compared
        // against every row in the table, not only the seven saved here.
        assertThat(union).containsExactlyInAnyOrderElementsOf(
                repository.findAll().stream().map(LogServiceClusterEntity::getId).toList());
    }

    /**
     * Both servers share this JVM, so BeanUtils is pointed at the server whose shard is computed.
     */
    private static List<Long> shardOf(ConfigurableApplicationContext context) {
        // BeanUtils serves one application context at a time. Pointing it at this server makes the
        // shard computation see this server's view of cluster membership.
        context.getBean(BeanUtils.class).setApplicationContext(context);
        ShardExecutor executor = context.getBean(ShardExecutor.class);
        // The shard is computed once and then resolved to concrete row IDs for the log-service
        // type.
        return executor.extractIds(Shard.By.LOG_SERVICE, executor.computeShard(Shard.By.LOG_SERVICE, Shard.Mode.MOD_BY_ID));
    }

    private static Set<String> ids(ConfigurableApplicationContext context) {
        return Set.copyOf(context.getBean(DistributedServerManager.class).getActiveServers().stream()
                .map(DistributedServer::getId).toList());
    }
}
