/*
 * Holds MultiClusterTasks by name and runs them on a Spring ThreadPoolTaskScheduler. Tasks are
 * added with addTask, submitted by start, and cancelled by stop or close. Entries in
 * scheduledTasks are never removed, so a name is submitted at most once per instance, even after
 * stop.
 */
package com.veldevel.ocp.core.mc.scheduler;

import java.io.Closeable;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.util.Assert;

@Slf4j
public class MultiClusterTaskScheduler implements Closeable {

    private final ThreadPoolTaskScheduler scheduler;

    public MultiClusterTaskScheduler(ThreadPoolTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Tasks registered so far, keyed by name; the first task added under a name is the one kept.
     */
    private Map<String, MultiClusterTask> tasks = new ConcurrentHashMap<>();
    /**
     * Names already submitted, used to skip tasks that a previous start already scheduled.
     */
    private Map<String, MultiClusterTask> scheduledTasks = new ConcurrentHashMap<>();

    public void addTask(MultiClusterTask task) {
        if (task != null) {
            tasks.computeIfAbsent(task.getName(), key -> task);
        }
    }

    private void scheduleTasks() {
        if (!tasks.isEmpty()) {
            for (MultiClusterTask task : tasks.values()) {
                scheduleTask(task);
            }
        }
    }

    private MultiClusterTask scheduleTask(MultiClusterTask task) {
        Assert.notNull(task, "task cannot be null");
        if (scheduledTasks.containsKey(task.getName())) {
            log.info("MultiClusterTask {} has already been scheduled.", task);
            return task;
        }
        log.info("submit task {} to task executor", task.getName());
        // The first run is initialDelay milliseconds from now, and each later run starts interval
        // milliseconds after the previous run ends.
        task.future = scheduler.scheduleWithFixedDelay(task.getRunnable(),
                Instant.now().plusMillis(task.getInitialDelay()),
                Duration.ofMillis(task.getInterval()));
        scheduledTasks.computeIfAbsent(task.getName(), key -> task);
        return task;
    }

    public void start() {
        this.scheduleTasks();
    }

    public void stop() {
        // Only cancels the futures; the tasks stay registered and marked as scheduled.
        for (MultiClusterTask task : scheduledTasks.values()) {
            task.cancel();
        }
    }

    @Override
    public void close() throws IOException {
        this.stop();
    }
}
