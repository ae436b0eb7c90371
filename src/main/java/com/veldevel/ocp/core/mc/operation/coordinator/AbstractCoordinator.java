/*
 * Runs named workers under a lock that the LockManager returns for each worker's name, so a worker
 * body runs only when that lock can be taken without waiting. Subclasses call the constructor to
 * pick up the thread pool manager, lock manager and leader connection properties, then wrap each
 * worker in lockAndExecute from their scheduled tasks. Failures are logged and never propagated to
 * the scheduler.
 */
package com.veldevel.ocp.core.mc.operation.coordinator;

import com.veldevel.ocp.core.distributed.lock.LockManager;
import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectProperties;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallConfig;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallDependency;
import com.veldevel.ocp.core.mc.operation.coordinator.worker.RemoteCallWorker;
import com.veldevel.ocp.core.thread.ThreadPoolManager;

import java.io.Closeable;
import java.util.concurrent.locks.Lock;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractCoordinator implements Closeable {
    protected ThreadPoolManager threadPoolManager;
    protected final OcpMetadbConnectProperties leaderConnectProperties;
    protected final LockManager lockManager;

    protected AbstractCoordinator(RemoteCallConfig config, RemoteCallDependency dependency) {
        this.leaderConnectProperties = config.getLeaderConnectProperties();
        this.lockManager = dependency.getLockManager();
        this.threadPoolManager = dependency.getThreadPoolManager();
    }

    /**
     * tryLock returns at once, so if the lock is already held the run is skipped silently. The
     * outer catch covers failures in obtain or tryLock, and the inner catch covers failures in the
     * worker itself.
     */
    protected void lockAndExecute(RemoteCallWorker worker) {
        String name = worker.name();
        try {
            Lock lock = lockManager.obtain(name);
            if (!lock.tryLock()) {
                return;
            }
            long start = System.currentTimeMillis();
            try {
                worker.work();
                long end = System.currentTimeMillis();
                log.debug("Lock and execute task ended, name={}, start={}, end={}, duration={}",
                        name, start, end, end - start);
            } catch (Throwable t) {
                log.warn("Schedule failed.", t);
            } finally {
                // Reached only after tryLock succeeded, so the lock is never released without
                // having been acquired.
                lock.unlock();
            }
        } catch (Throwable t) {
            log.warn("Schedule failed.", t);
        }
    }
}
