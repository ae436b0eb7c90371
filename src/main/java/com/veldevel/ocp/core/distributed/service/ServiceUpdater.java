/*
 * Serves as the base for per-service updaters. It owns one DistributedService built from name,
 * server id and expiry. Subclasses decide leadership in update, getLeader and close, and record
 * results through the package-private setters.
 */
package com.veldevel.ocp.core.distributed.service;

import java.io.Closeable;
import java.time.OffsetDateTime;

abstract class ServiceUpdater implements Closeable {
    /**
     * This is the same instance that getService hands out, so callers see leadership changes as
     * they happen.
     */
    final DistributedService service;

    ServiceUpdater(String name, String serverId, int expireInSeconds) {
        service = new DistributedService(name, serverId, expireInSeconds);
    }

    public String getName() {
        return service.getName();
    }

    public String getServerId() {
        return service.getServerId();
    }

    public int getExpireInSeconds() {
        return service.getExpireInSeconds();
    }

    void setCreateTime(OffsetDateTime createTime) {
        service.setCreateTime(createTime);
    }

    void setUpdateTime(OffsetDateTime updateTime) {
        service.setUpdateTime(updateTime);
    }

    void setLeader(boolean leader) {
        service.setLeader(leader);
    }

    abstract public void update();

    @Override
    abstract public void close();

    abstract public String getLeader();

    public DistributedService getService() {
        return service;
    }
}
