/*
 * Holds one server's identity, its task and read-only flags, and the heartbeat times that decide
 * whether it is alive. A server expires expireInSeconds after its last update time, and deactivate
 * clears both times so it reads as inactive. Mutable fields are volatile so heartbeat updates made
 * on one thread are seen by readers on other threads.
 */
package com.veldevel.ocp.core.distributed.server;

import com.google.common.base.MoreObjects;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import lombok.Getter;

public class DistributedServer {

    @Getter
    private final String id;

    @Getter
    private volatile String name;

    @Getter
    private volatile String authHash;

    @Getter
    private String buildVersion;

    @Getter
    private volatile boolean taskEnabled;

    @Getter
    private volatile boolean readOnly;

    @Getter
    private final int expireInSeconds;

    private volatile OffsetDateTime createTime;

    private volatile OffsetDateTime updateTime;

    /**
     * Builds the local server before any heartbeat: the auth hash and both times stay null, so
     * isActive is false until an update time is set.
     */
    public DistributedServer(String id, String name, String buildVersion, boolean taskEnabled, int expireInSeconds) {
        this.id = id;
        this.name = name;
        this.expireInSeconds = expireInSeconds;
        this.buildVersion = buildVersion;
        this.taskEnabled = taskEnabled;
    }

    /**
     * Builds a server from a table row; both instants are placed in the system default zone.
     */
    public DistributedServer(String id, String name, String authHash, String buildVersion, boolean taskEnabled,
            boolean readOnly, int expireInSeconds, Instant createTime, Instant updateTime) {
        this.id = id;
        this.name = name;
        this.authHash = authHash;
        this.buildVersion = buildVersion;
        this.taskEnabled = taskEnabled;
        this.readOnly = readOnly;
        this.expireInSeconds = expireInSeconds;
        this.createTime = OffsetDateTime.ofInstant(createTime, ZoneId.systemDefault());
        this.updateTime = OffsetDateTime.ofInstant(updateTime, ZoneId.systemDefault());
    }

    public void setCreateTime(OffsetDateTime createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(OffsetDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public OffsetDateTime getCreateTime() {
        return createTime;
    }

    public OffsetDateTime getUpdateTime() {
        return updateTime;
    }

    public OffsetDateTime getExpireTime() {
        // Reads the volatile field once so a concurrent deactivate cannot null it between the
        // check and plusSeconds; for example, an update at 12:00:00 with 30 seconds gives
        // 12:00:30.
        OffsetDateTime current = updateTime;
        return current != null ? current.plusSeconds(expireInSeconds) : null;
    }

    public void setTaskEnabled(boolean taskEnabled) {
        this.taskEnabled = taskEnabled;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isActive() {
        OffsetDateTime expireTime = getExpireTime();
        // The comparison is strictly before, so at exactly the expiry instant the server is
        // already inactive.
        return expireTime != null && OffsetDateTime.now().isBefore(expireTime);
    }

    public void deactivate() {
        this.createTime = null;
        this.updateTime = null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("expireInSeconds", expireInSeconds)
                .add("createTime", getCreateTime())
                .add("updateTime", getUpdateTime())
                .add("expireTime", getExpireTime())
                .add("isActive", isActive())
                .toString();
    }
}
