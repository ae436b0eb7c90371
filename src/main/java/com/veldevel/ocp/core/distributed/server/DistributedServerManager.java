/*
 * Runs the periodic heartbeat for the local server and caches the latest list of cluster servers.
 * Built from a config it uses a database-backed updater; built from plain values it uses one that
 * keeps everything in memory. init registers a scheduled task that calls update, replaces
 * activeServers and copies the local row's task and read-only flags back onto the local server.
 * The query methods read only that cached list, which is empty until the first run.
 */
package com.veldevel.ocp.core.distributed.server;

import com.veldevel.ocp.common.scheduler.SchedulerName;
import com.veldevel.ocp.common.scheduler.UpdaterTask;
import com.veldevel.ocp.common.scheduler.UpdaterTaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.jdbc.core.JdbcTemplate;

@Slf4j
public class DistributedServerManager {
    private final ServerUpdater updater;
    @Getter
    private List<DistributedServer> activeServers;

    private final UpdaterTaskScheduler scheduler = UpdaterTaskScheduler.getInstance();

    private final int updateInSeconds;

    /**
     * Seconds before the first run. It is read when init builds the task, so it must be set before
     * init.
     */
    @Setter
    private int initialDelay = 5;

    public DistributedServerManager(DistributedServerManagerConfig conf) {
        this.updater = new DefaultServerUpdater(conf.getLocalServer(), conf.getExpireInSeconds(),
                new JdbcTemplate(conf.getDataSource()), conf.getOnServerDeleted());
        this.updateInSeconds = conf.getUpdateInSeconds();
        this.activeServers = new ArrayList<>();
    }

    public DistributedServerManager(LocalServer localServer, int updateInSeconds, int expireInSeconds) {
        this.updater = new EmptyServerUpdater(localServer, expireInSeconds);
        this.updateInSeconds = updateInSeconds;
        this.activeServers = new ArrayList<>();
    }

    public void init(String authHash) {
        updater.init(authHash);

        log.info("DistributedServer updater scheduler started on {}", getServerId());
        scheduler.addTask(SchedulerName.DISTRIBUTED_SERVER_HEARTBEAT, getUpdaterTask());
    }

    private UpdaterTask getUpdaterTask() {
        // The task name includes the server id, so each server registers a task under its own
        // name.
        return new UpdaterTask(String.format("distributed-server-%s", getServerId()), () -> {
            try {
                log.debug("DistributedServer updating status on {}", getServerId());
                updater.update();
                activeServers = updater.getActiveServers();
                // The database row is the source of the local flags, so a task_enabled or
                // read_only change made in the table takes effect on the next run; if the local
                // row is absent, the flags stay unchanged.
                activeServers.stream()
                        .filter(s -> s.getId().equals(updater.getServer().getId()))
                        .findAny()
                        .ifPresent(currentServer -> {
                            updater.setTaskEnabled(currentServer.isTaskEnabled());
                            updater.setReadOnly(currentServer.isReadOnly());
                        });
            } catch (Exception e) {
                log.warn("Unexpected exception {}", e.getMessage());
            }
        }, updateInSeconds, initialDelay, TimeUnit.SECONDS);
    }

    private String getServerId() {
        return updater.getId();
    }

    int getUpdateInSeconds() {
        return updateInSeconds;
    }

    public DistributedServer getLocalServer() {
        return updater.getServer();
    }

    public List<DistributedServer> getActiveTaskExecutors() {
        return activeServers.stream().filter(s -> s.isTaskEnabled()).collect(Collectors.toList());
    }

    public boolean isTaskEnabled() {
        return updater.isTaskEnabled();
    }

    public boolean isReadOnly() {
        return updater.server.isReadOnly();
    }

    /**
     * Servers are compared by id, so the result excludes the local row.
     */
    public List<DistributedServer> getOtherActiveServers() {
        return activeServers.stream().filter(s -> !s.getId().equals(updater.getServer().getId())).collect(
                Collectors.toList());
    }

    public void close() {
        updater.close();
    }
}
