/*
 * Starts two servers in this JVM through TestServers. It checks that an event published through
 * one server's DistributedEventManager reaches a listener registered on the other server's
 * context.
 */
package com.veldevel.ocp.core.distributed.event;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.veldevel.ocp.core.configurl.event.RefreshClusterCacheEvent;
import com.veldevel.ocp.core.distributed.TestServers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

class DistributedEventManagerTest {

    @Test
    void eventPublishedOnOneServerReachesTheOthersListeners() throws Exception {
        ConfigurableApplicationContext a = TestServers.start("dist-a");
        ConfigurableApplicationContext b = TestServers.start("dist-b");
        // A thread-safe list, because the listener may add to it from a thread other than the
        // test's.
        List<RefreshClusterCacheEvent> received = new CopyOnWriteArrayList<>();
        b.addApplicationListener((ApplicationListener<RefreshClusterCacheEvent>) received::add);

        // Waiting on the returned future bounds the publish at 30 s; get throws TimeoutException
        // if it has not completed by then.
        a.getBean(DistributedEventManager.class).publishEvent(new RefreshClusterCacheEvent("cluster-x"))
                .get(30, TimeUnit.SECONDS);

        // Delivery to b is not immediate, so the test polls for up to 10 s instead of checking
        // once.
        await().atMost(Duration.ofSeconds(10)).until(() -> !received.isEmpty());
        assertThat(received.get(0).getClusterNames()).containsExactly("cluster-x");
    }
}
