package com.veldevel.ocp.core.distributed;

import com.veldevel.ocp.core.OcpCoreApplication;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Runs the program several times in this JVM, one server name each, all on one MetaDB of their own
 * (the test database name plus "_two") so that no other test context joins their cluster. Short
 * periods let a test see heartbeats, expiry and takeover within seconds.
 */
public final class TestServers {
    private static final Map<String, ConfigurableApplicationContext> RUNNING = new ConcurrentHashMap<>();

    private TestServers() {}

    /**
     * Returns the running server of this name, starting it if needed.
     */
    public static synchronized ConfigurableApplicationContext start(String name) {
        ConfigurableApplicationContext context = RUNNING.get(name);
        if (context == null || !context.isActive()) {
            String database = Optional.ofNullable(System.getenv("OCP_METADB_DATABASE")).orElse("ocp_meta") + "_two";
            context = new SpringApplicationBuilder(OcpCoreApplication.class).run(
                    "--OCP_METADB_DATABASE=" + database,
                    "--server.port=0",
                    "--ocp.distributed.server.name=" + name,
                    "--ocp.distributed.server.update.seconds=1",
                    // Longer than the heartbeat's 5 s initial delay, so a starting server keeps its row.
                    "--ocp.distributed.server.expire.seconds=6",
                    "--ocp.distributed.event.update.seconds=1",
                    "--ocp.distributed.service.update.seconds.[MC_MANAGER]=1",
                    "--ocp.distributed.service.expire.seconds.[MC_MANAGER]=3");
            RUNNING.put(name, context);
        }
        return context;
    }

    public static synchronized void stop(String name) {
        Optional.ofNullable(RUNNING.remove(name)).ifPresent(ConfigurableApplicationContext::close);
    }
}
