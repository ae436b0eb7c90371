package com.veldevel.ocp.core.distributed.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.distributed.TestServers;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class DistributedServiceManagerTest {

    private static final String MC_MANAGER = "MC_MANAGER";

    @Test
    void oneServerLeadsAndTheOtherTakesOverWhenItStops() {
        DistributedServiceManager a = TestServers.start("dist-a").getBean(DistributedServiceManager.class);
        DistributedServiceManager b = TestServers.start("dist-b").getBean(DistributedServiceManager.class);
        await().atMost(Duration.ofSeconds(30)).until(() -> isLeader(a) || isLeader(b));
        assertThat(isLeader(a)).isNotEqualTo(isLeader(b));
        String leader = a.getLeader(MC_MANAGER);
        assertThat(b.getLeader(MC_MANAGER)).isEqualTo(leader);

        String follower = "dist-a".equals(leader) ? "dist-b" : "dist-a";
        DistributedServiceManager other = "dist-a".equals(follower) ? a : b;
        TestServers.stop(leader);
        await().atMost(Duration.ofSeconds(30)).until(() -> isLeader(other));
        assertThat(other.getLeader(MC_MANAGER)).isEqualTo(follower);
    }

    private static boolean isLeader(DistributedServiceManager manager) {
        return manager.getLocalService(MC_MANAGER).isLeader();
    }
}
