/*
 * Base for heartbeat strategies. It owns the local DistributedServer, built from LocalServer with
 * tasks enabled, and forwards accessors and setters to it, so subclasses and the manager all
 * change one shared object. Subclasses supply init, the periodic update, the active server list
 * and close.
 */
package com.veldevel.ocp.core.distributed.server;

import java.io.Closeable;
import java.time.OffsetDateTime;
import java.util.List;

abstract class ServerUpdater implements Closeable {
    final DistributedServer server;

    ServerUpdater(LocalServer localServer, int expireInSeconds) {
        // Task execution starts enabled; the database-backed heartbeat later overwrites it with
        // the stored row's flag.
        this.server = new DistributedServer(localServer.getId(),
                localServer.getName(),
                localServer.getBuildVersion(),
                true,
                expireInSeconds);
    }

    String getId() {
        return server.getId();
    }

    String getName() {
        return server.getName();
    }

    String getBuildVersion() {
        return server.getBuildVersion();
    }

    boolean isTaskEnabled() {
        return server.isTaskEnabled();
    }

    int getExpireInSeconds() {
        return server.getExpireInSeconds();
    }

    void setCreateTime(OffsetDateTime createTime) {
        server.setCreateTime(createTime);
    }

    void setUpdateTime(OffsetDateTime updateTime) {
        server.setUpdateTime(updateTime);
    }

    void setTaskEnabled(boolean taskEnabled) {
        server.setTaskEnabled(taskEnabled);
    }

    void setReadOnly(boolean readOnly) {
        server.setReadOnly(readOnly);
    }

    void deactivate() {
        server.deactivate();
    }

    abstract void init(String authHash);

    public abstract void update();

    @Override
    public abstract void close();

    public DistributedServer getServer() {
        return server;
    }

    public abstract List<DistributedServer> getActiveServers();
}
