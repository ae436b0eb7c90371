/*
 * Drives five periodic remote-call passes (start, retry, skip, rollback, update running), each
 * wrapping one method of the remote call handler in a RemoteCallWorker. The constructor builds the
 * workers and creates a task scheduler under REMOTE_CALL_COORDINATOR, but nothing runs until
 * startup schedules them. Each scheduled run goes through lockAndExecute, so a pass runs only
 * while its name-keyed lock is free. close shuts that named pool down, so calls go constructor,
 * then startup, then close.
 */
package com.veldevel.ocp.core.mc.operation.coordinator;

import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallConfig;
import com.veldevel.ocp.core.mc.operation.configuration.RemoteCallDependency;
import com.veldevel.ocp.core.mc.operation.coordinator.worker.RemoteCallWorker;
import com.veldevel.ocp.core.thread.ThreadPoolName;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Slf4j
public class RemoteCallCoordinator extends AbstractCoordinator {
    private final int remoteCallExecutorCorePoolSize;
    private final int remoteCallExecutorMaxPoolSize;

    private final ThreadPoolTaskScheduler selectScheduler;

    private final RemoteCallWorker receiveAndStartRemoteCallWorker;
    private final RemoteCallWorker receiveAndRetryRemoteCallWorker;
    private final RemoteCallWorker receiveAndSkipRemoteCallWorker;
    private final RemoteCallWorker receiveAndRollbackRemoteCallWorker;
    private final RemoteCallWorker updateRunningRemoteCallWorker;

    public RemoteCallCoordinator(RemoteCallConfig config, RemoteCallDependency dependency) {
        super(config, dependency);
        log.info("Start remote call coordinator");
        this.remoteCallExecutorCorePoolSize = config.getRemoteCallExecutorCorePoolSize();
        this.remoteCallExecutorMaxPoolSize = config.getRemoteCallExecutorMaxPoolSize();

        // The lambda calls dependency.getRemoteCallHandler() on every run, so the handler is
        // looked up each time rather than captured once at construction.
        this.receiveAndStartRemoteCallWorker = new RemoteCallWorker(
                "receive_and_start_remote_call_worker",
                () -> dependency.getRemoteCallHandler().receiveAndStartRemoteCall()
        );
        this.receiveAndRetryRemoteCallWorker = new RemoteCallWorker(
                "receive_and_retry_remote_call_worker",
                () -> dependency.getRemoteCallHandler().receiveAndRetryRemoteCall()
        );
        this.receiveAndSkipRemoteCallWorker = new RemoteCallWorker(
                "receive_and_skip_remote_call_worker",
                () -> dependency.getRemoteCallHandler().receiveAndSkipRemoteCall()
        );
        this.receiveAndRollbackRemoteCallWorker = new RemoteCallWorker(
                "receive_and_rollback_remote_call_worker",
                () -> dependency.getRemoteCallHandler().receiveAndRollbackRemoteCall()
        );
        this.updateRunningRemoteCallWorker = new RemoteCallWorker(
                "update_running_remote_call_worker",
                () -> dependency.getRemoteCallHandler().updateRunningRemoteCall()
        );

        // Only creates the scheduler; no task is submitted until startup.
        this.selectScheduler = threadPoolManager.newTaskScheduler(ThreadPoolName.REMOTE_CALL_COORDINATOR, 5);
    }

    /**
     * Fixed delay counts from the end of the previous run: a start pass that begins at 10 ms and
     * takes 300 ms next begins near 1310 ms, so runs of one worker on this scheduler never
     * overlap. Each call adds five more schedules, so a second call would run every pass twice per
     * period.
     */
    public final void startup() {
        selectScheduler.scheduleWithFixedDelay(() -> lockAndExecute(receiveAndStartRemoteCallWorker),
                Instant.now().plusMillis(10), Duration.ofMillis(1000));
        selectScheduler.scheduleWithFixedDelay(() -> lockAndExecute(receiveAndRetryRemoteCallWorker),
                Instant.now().plusMillis(10), Duration.ofMillis(1000));
        selectScheduler.scheduleWithFixedDelay(() -> lockAndExecute(receiveAndSkipRemoteCallWorker),
                Instant.now().plusMillis(10), Duration.ofMillis(1000));
        selectScheduler.scheduleWithFixedDelay(() -> lockAndExecute(receiveAndRollbackRemoteCallWorker),
                Instant.now().plusMillis(10), Duration.ofMillis(1000));
        selectScheduler.scheduleWithFixedDelay(() -> lockAndExecute(updateRunningRemoteCallWorker),
                Instant.now().plusMillis(10), Duration.ofMillis(1000));
    }

    @Override
    public void close() throws IOException {
        // Shuts the pool down by name, which stops the five schedules created in startup.
        threadPoolManager.shutdown(ThreadPoolName.REMOTE_CALL_COORDINATOR);
    }
}
