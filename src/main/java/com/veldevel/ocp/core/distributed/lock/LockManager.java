package com.veldevel.ocp.core.distributed.lock;

import java.util.concurrent.locks.Lock;

import org.springframework.integration.support.locks.LockRegistry;

/**
 * Hands out named locks shared by all servers on one MetaDB.
 */
public class LockManager {
    private final LockRegistry lockRegistry;

    public LockManager(LockRegistry lockRegistry) {
        this.lockRegistry = lockRegistry;
    }

    public Lock obtain(String name) {
        return lockRegistry.obtain(name);
    }
}
