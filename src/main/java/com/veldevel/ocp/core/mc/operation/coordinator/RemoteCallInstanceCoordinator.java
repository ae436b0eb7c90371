/*
 * Drives two periodic remote-call-instance passes, one that starts instances every 500 ms and one
 * that updates running instances every 2000 ms, each through lockAndExecute. Alongside its task
 * scheduler it builds a separate task executor and hands it to both workers, so handler code can
 * push work off the scheduler threads through RemoteCallWorker.execute. The constructor only
 * creates the pools, startup schedules the passes and attaches the executor, and close shuts both
 * named pools down.
 */
package com.veldevel.ocp.core.mc.operation.coordinator;

import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallConfig;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallDependency;
import com.veldevel.ocp.core.mc.operation.coordinator.worker.RemoteCallWorker;
import com.veldevel.ocp.core.thread.ThreadPoolName;
import com.veldevel.ocp.core.thread.model.TaskExecutorConfig;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Slf4j
public class RemoteCallInstanceCoordinator extends AbstractCoordinator {
    private final int remoteCallInstanceExecutorCorePoolSize;
    private final int remoteCallInstanceExecutorMaxPoolSize;

    private final ThreadPoolTaskScheduler selectScheduler;

    private final ThreadPoolTaskExecutor taskExecutor;

    private final RemoteCallWorker startRemoteCallInstanceWorker;
    private final RemoteCallWorker updateRunningRemoteCallInstanceWorker;

    public RemoteCallInstanceCoordinator(RemoteCallConfig config, RemoteCallDependency dependency) {
        super(config, dependency);
        log.info("Start remote call instance coordinator");
        // The pool sizes come from the same config getters that RemoteCallCoordinator reads.
        this.remoteCallInstanceExecutorCorePoolSize = config.getRemoteCallExecutorCorePoolSize();
        this.remoteCallInstanceExecutorMaxPoolSize = config.getRemoteCallExecutorMaxPoolSize();

        this.startRemoteCallInstanceWorker = new RemoteCallWorker(
                "start_remote_call_instance_worker",
                () -> dependency.getRemoteCallHandler().startRemoteCallInstance()
        );
        this.updateRunningRemoteCallInstanceWorker = new RemoteCallWorker(
                "update_running_remote_call_instance_worker",
                () -> dependency.getRemoteCallHandler().updateRunningRemoteCallInstance()
        );

        this.selectScheduler = threadPoolManager.newTaskScheduler(ThreadPoolName.REMOTE_CALL_INSTANCE_COORDINATOR, 2);

        // Queue capacity is twice the core size, so a core size of 4 gives a queue of 8. Threads
        // above the core size are kept for 120 seconds when idle.
        TaskExecutorConfig executorConfig = TaskExecutorConfig.builder()
                .name(ThreadPoolName.REMOTE_CALL_INSTANCE_EXECUTOR)
                .corePoolSize(remoteCallInstanceExecutorCorePoolSize)
                .maxPoolSize(remoteCallInstanceExecutorMaxPoolSize)
                .keepAliveSeconds(120)
                .queueCapacity(2 * remoteCallInstanceExecutorCorePoolSize)
                .build();
        this.taskExecutor = threadPoolManager.newTaskExecutor(executorConfig);
    }

    public final void startup() {
        // Both passes first run 10 ms after startup, and each delay counts from the end of that
        // worker's previous run.
        selectScheduler.scheduleWithFixedDelay(
                () -> lockAndExecute(startRemoteCallInstanceWorker),
                Instant.now().plusMillis(10),
                Duration.ofMillis(500)
        );
        selectScheduler.scheduleWithFixedDelay(
                () -> lockAndExecute(updateRunningRemoteCallInstanceWorker),
                Instant.now().plusMillis(10),
                Duration.ofMillis(2000)
        );
        // The workers get the executor only here, so their execute method works only after startup
        // has run.
        startRemoteCallInstanceWorker.setTaskExecutor(taskExecutor);
        updateRunningRemoteCallInstanceWorker.setTaskExecutor(taskExecutor);
    }

    @Override
    public void close() throws IOException {
        // Both the scheduler pool and the executor pool are shut down by name.
        threadPoolManager.shutdown(ThreadPoolName.REMOTE_CALL_INSTANCE_COORDINATOR);
        threadPoolManager.shutdown(ThreadPoolName.REMOTE_CALL_INSTANCE_EXECUTOR);
    }
}
