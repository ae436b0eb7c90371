/*
 * Pairs a name, which the coordinators use as the lock key, with a Runnable that work runs on the
 * calling thread. An executor can be attached after construction so that extra Runnables can be
 * handed off through execute.
 */
package com.veldevel.ocp.core.mc.operation.coordinator.worker;

import com.veldevel.ocp.common.host.HostUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Slf4j
public class RemoteCallWorker implements Worker {
    private final String name;
    private final Runnable runnable;
    private final String localIp;

    private ThreadPoolTaskExecutor taskExecutor;

    public RemoteCallWorker(String name, Runnable runnable) {
        this.name = name;
        this.runnable = runnable;
        // The local IP is read once, at construction.
        this.localIp = HostUtils.getLocalIp();
    }

    public void setTaskExecutor(ThreadPoolTaskExecutor executor) {
        this.taskExecutor = executor;
    }

    /**
     * Requires setTaskExecutor to have been called first; until then taskExecutor is null.
     */
    public void execute(Runnable runnable) {
        taskExecutor.execute(runnable);
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public void work() {
        runnable.run();
    }
}
