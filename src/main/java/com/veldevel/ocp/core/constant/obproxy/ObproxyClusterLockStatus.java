package com.veldevel.ocp.core.constant.obproxy;

/**
 * Two-state lock flag for a proxy cluster, where isLock is true only for LOCK.
 */
public enum ObproxyClusterLockStatus {
    LOCK,
    UNLOCK;

    public boolean isLock() {
        return LOCK.equals(this);
    }
}
