package com.veldevel.ocp.core.distributed.server;

import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.distributed.TestServers;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

class DistributedServerManagerTest {

    @Test
    void serversListEachOtherAndAStoppedOneExpires() {
        DistributedServerManager a = TestServers.start("dist-a").getBean(DistributedServerManager.class);
        DistributedServerManager c = TestServers.start("dist-c").getBean(DistributedServerManager.class);
        await().atMost(Duration.ofSeconds(30)).until(() -> ids(a).contains("dist-c") && ids(c).contains("dist-a"));

        TestServers.stop("dist-c");
        await().atMost(Duration.ofSeconds(30)).until(() -> !ids(a).contains("dist-c"));
    }

    private static List<String> ids(DistributedServerManager manager) {
        return manager.getActiveServers().stream().map(DistributedServer::getId).toList();
    }
}
