/*
 * Uses two servers from TestServers on one MetaDB to check leadership of the MC_MANAGER service.
 * Exactly one server leads, and both report the same leader. The other server takes over once the
 * leader stops. A separate test checks that a row of another service survives even when its age is
 * past MC_MANAGER's own expiry.
 */
package com.veldevel.ocp.core.distributed.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.distributed.TestServers;

import java.time.Duration;
import java.time.LocalDateTime;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class DistributedServiceManagerTest {

    private static final String MC_MANAGER = "MC_MANAGER";
    private static final String OTHER_SERVICE = "OTHER_SERVICE";

    @Test
    void oneServerLeadsAndTheOtherTakesOverWhenItStops() {
        DistributedServiceManager a = TestServers.start("dist-a").getBean(DistributedServiceManager.class);
        DistributedServiceManager b = TestServers.start("dist-b").getBean(DistributedServiceManager.class);
        // First waits until someone leads. The next assertion then requires exactly one leader,
        // since two equal booleans would mean both or neither lead.
        await().atMost(Duration.ofSeconds(30)).until(() -> isLeader(a) || isLeader(b));
        assertThat(isLeader(a)).isNotEqualTo(isLeader(b));
        String leader = a.getLeader(MC_MANAGER);
        assertThat(b.getLeader(MC_MANAGER)).isEqualTo(leader);

        // The follower is whichever of the two names is not the leader; other is that follower's
        // manager.
        String follower = "dist-a".equals(leader) ? "dist-b" : "dist-a";
        DistributedServiceManager other = "dist-a".equals(follower) ? a : b;
        TestServers.stop(leader);
        // MC_MANAGER expires after 3 s in TestServers' settings, so the takeover is expected well
        // within 30 s.
        await().atMost(Duration.ofSeconds(30)).until(() -> isLeader(other));
        assertThat(other.getLeader(MC_MANAGER)).isEqualTo(follower);
        // The stopped server's updater still runs, on a closed data source, and gives up the lead.
        DistributedServiceManager stopped = other == a ? b : a;
        await().atMost(Duration.ofSeconds(30)).until(() -> !isLeader(stopped));
    }

    @Test
    void anotherServicesLiveRowOutlivesThisServicesShorterExpiry() {
        // A plain JdbcTemplate on dist-a's data source.
        JdbcTemplate jdbc = new JdbcTemplate(TestServers.start("dist-a").getBean(DataSource.class));
        // Removing any earlier row keeps a rerun from finding two rows for OTHER_SERVICE.
        jdbc.update("DELETE FROM DISTRIBUTED_SERVICE WHERE NAME = ?", OTHER_SERVICE);
        // Taking the time from the database keeps the inserted row's age on the database's clock
        // rather than the JVM's.
        LocalDateTime now = jdbc.queryForObject("SELECT CURRENT_TIMESTAMP", LocalDateTime.class);
        // 10 s old: past MC_MANAGER's 3 s expiry, well within a service that expires after 60 s.
        jdbc.update("INSERT INTO DISTRIBUTED_SERVICE (NAME, SERVER_ID, CREATE_TIME, UPDATE_TIME) "
                + "VALUES (?, ?, ?, ?)", OTHER_SERVICE, "elsewhere", now.minusSeconds(10), now.minusSeconds(10));
        // An MC_MANAGER update more than 2 s after now shows that at least one update round has
        // run since the stale row went in. The OTHER_SERVICE row must still be present after that
        // round.
        await().atMost(Duration.ofSeconds(30)).until(() -> jdbc.queryForObject("SELECT COUNT(*) FROM "
                + "DISTRIBUTED_SERVICE WHERE NAME = ? AND UPDATE_TIME > ?", Integer.class, MC_MANAGER,
                now.plusSeconds(2)) > 0);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM DISTRIBUTED_SERVICE WHERE NAME = ?",
                Integer.class, OTHER_SERVICE)).isEqualTo(1);
    }

    private static boolean isLeader(DistributedServiceManager manager) {
        return manager.getLocalService(MC_MANAGER).isLeader();
    }
}
