/*
 * Runs servers through TestServers on their shared MetaDB and checks two things. First, the
 * active-server list each manager reports, including removal of a stopped server. Second, the
 * read-only flag that the manager takes from a row of config_properties.
 */
package com.veldevel.ocp.core.distributed.server;

import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.distributed.TestServers;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class DistributedServerManagerTest {

    @Test
    void serversListEachOtherAndAStoppedOneExpires() {
        DistributedServerManager a = TestServers.start("dist-a").getBean(DistributedServerManager.class);
        DistributedServerManager c = TestServers.start("dist-c").getBean(DistributedServerManager.class);
        // Both directions must hold, because each server only learns of the other through its own
        // periodic refresh.
        await().atMost(Duration.ofSeconds(30)).until(() -> ids(a).contains("dist-c") && ids(c).contains("dist-a"));

        // Closing c's context stops its heartbeat, so its row expires on a after the 6 s set in
        // TestServers.
        TestServers.stop("dist-c");
        await().atMost(Duration.ofSeconds(30)).until(() -> !ids(a).contains("dist-c"));
    }

    @Test
    void readOnlyFollowsTheSetting() {
        ConfigurableApplicationContext context = TestServers.start("dist-a");
        DistributedServerManager a = context.getBean(DistributedServerManager.class);
        JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
        String set = "UPDATE config_properties SET `value` = ? WHERE `key` = 'ocp.server.readonly.mode.enabled'";
        // The finally block restores the setting even if the wait fails. Other tests reuse dist-a
        // on the same MetaDB.
        try {
            jdbc.update(set, "true");
            await().atMost(Duration.ofSeconds(30)).until(a::isReadOnly);
        } finally {
            jdbc.update(set, "false");
        }
        // Waiting for the flag to clear leaves dist-a writable for any test that runs after this
        // one.
        await().atMost(Duration.ofSeconds(30)).until(() -> !a.isReadOnly());
    }

    /**
     * Returns the ids of the active servers; the tests compare them with the names passed to
     * TestServers.start.
     */
    private static List<String> ids(DistributedServerManager manager) {
        return manager.getActiveServers().stream().map(DistributedServer::getId).toList();
    }
}
