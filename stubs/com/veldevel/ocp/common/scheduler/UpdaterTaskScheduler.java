// Stand-in for the maker's common UpdaterTaskScheduler: runs each task at its interval, one pool per SchedulerName.
package com.veldevel.ocp.common.scheduler;

import com.veldevel.ocp.common.concurrency.NamedThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class UpdaterTaskScheduler {

    private static final UpdaterTaskScheduler INSTANCE = new UpdaterTaskScheduler();

    @Getter
    private final Map<SchedulerName, ScheduledThreadPoolExecutor> schedulerMap = new ConcurrentHashMap<>();

    private UpdaterTaskScheduler() {
    }

    public static UpdaterTaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Each added task gets one more core thread in the pool of its name, so tasks never wait for
     * each other. A task that throws is logged and keeps its schedule.
     */
    public synchronized void addTask(SchedulerName name, UpdaterTask task) {
        ScheduledThreadPoolExecutor executor = schedulerMap.computeIfAbsent(name,
                n -> new ScheduledThreadPoolExecutor(0, new NamedThreadFactory(n.value(), true)));
        executor.setCorePoolSize(executor.getCorePoolSize() + 1);
        executor.scheduleWithFixedDelay(() -> {
            try {
                task.getRunnable().run();
            } catch (Throwable e) {
                log.warn("Updater task {} failed: {}", task.getName(), e.getMessage());
            }
        }, task.getInitialDelay(), task.getInterval(), task.getTimeUnit());
        log.info("Updater task {} scheduled on {} every {} {}", task.getName(), name.value(), task.getInterval(),
                task.getTimeUnit());
    }

    public void addTaskList(SchedulerName name, List<UpdaterTask> tasks) {
        tasks.forEach(task -> addTask(name, task));
    }
}
