/*
 * Holds one server's local view of a named service. Its identity and expiry are fixed, while the
 * leader flag and timestamps are volatile, because the scheduler thread writes them and other
 * threads read them. The timestamps carry meaning only while this server is leader.
 */
package com.veldevel.ocp.core.distributed.service;

import com.google.common.base.MoreObjects;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import lombok.Getter;

@Getter
public class DistributedService {
    private final String name;
    private final String serverId;
    private final int expireInSeconds;
    private volatile OffsetDateTime createTime;
    private volatile OffsetDateTime updateTime;
    private volatile boolean isLeader = false;

    public DistributedService(String name, String serverId, int expireInSeconds) {
        this.name = name;
        this.serverId = serverId;
        this.expireInSeconds = expireInSeconds;
    }

    public DistributedService(String name, String serverId, int expireInSeconds,
                              Instant createTime, Instant updateTime) {
        this.name = name;
        this.serverId = serverId;
        this.expireInSeconds = expireInSeconds;
        // Database timestamps are converted into the JVM's default zone offset.
        this.createTime = OffsetDateTime.ofInstant(createTime, ZoneId.systemDefault());
        this.updateTime = OffsetDateTime.ofInstant(updateTime, ZoneId.systemDefault());
    }


    public void setCreateTime(OffsetDateTime createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(OffsetDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public OffsetDateTime getExpireTime() {
        // Only a leader has an expiry; an update time of 10:00:00 with 30 seconds gives 10:00:30.
        return isLeader() ? updateTime.plusSeconds(expireInSeconds) : null;
    }

    public void setLeader(boolean leader) {
        this.isLeader = leader;
        // On losing leadership the times are cleared, so toString and callers never see the
        // previous term's timestamps.
        if (!leader) {
            createTime = null;
            updateTime = null;
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .add("serverId", serverId)
                .add("expireInSeconds", expireInSeconds)
                .add("createTime", getCreateTime())
                .add("updateTime", getUpdateTime())
                .add("expireTime", getExpireTime())
                .add("isLeader", isLeader())
                .toString();
    }

}
