/*
 * Spring component that creates, tracks, reports on and shuts down named thread pools of three
 * kinds: Spring task executors, Spring task schedulers and fork-join pools. Each kind lives in its
 * own name-keyed concurrent map. The new* methods build a pool through a create* helper and
 * register it, and the getAll*Stats methods turn these pools, plus pools held by other modules,
 * into snapshot objects. shutdown(name) removes a pool from its map before stopping it, and the
 * quiet shutdown helpers read and drop the await-termination seconds recorded at creation.
 */
package com.veldevel.ocp.core.thread;

import com.veldevel.ocp.common.concurrency.DefaultUncaughtExceptionHandler;
import com.veldevel.ocp.common.concurrency.ForkJoinThreadFactory;
import com.veldevel.ocp.common.concurrency.NamedThreadFactory;
import com.veldevel.ocp.common.scheduler.UpdaterTaskScheduler;
import com.veldevel.ocp.core.mc.stats.MultiClusterStats;
import com.veldevel.ocp.core.thread.decorator.TraceDecorator;
import com.veldevel.ocp.core.thread.model.ForkJoinPoolConfig;
import com.veldevel.ocp.core.thread.model.ForkJoinPoolStats;
import com.veldevel.ocp.core.thread.model.TaskExecutorConfig;
import com.veldevel.ocp.core.thread.model.TaskExecutorStats;
import com.veldevel.ocp.core.thread.model.TaskSchedulerConfig;
import com.veldevel.ocp.core.thread.model.TaskSchedulerStats;
import com.veldevel.ocp.core.thread.supplier.TomcatExecutorStatsSupplier;
import com.veldevel.ocp.executor.internal.stats.CommandExecutorStats;
import com.veldevel.ocp.obsdk.stats.ObSdkStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.concurrent.ExecutorConfigurationSupport;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ThreadPoolManager {

    /**
     * key: name
     */
    private final Map<String, ThreadPoolTaskExecutor> taskExecutorMap = new ConcurrentHashMap<>();
    /**
     * Schedulers keyed by name; each kind of pool has its own map, so one name can appear in more
     * than one of them.
     */
    private final Map<String, ThreadPoolTaskScheduler> taskSchedulerMap = new ConcurrentHashMap<>();
    private final Map<String, ForkJoinPool> forkJoinPoolMap = new ConcurrentHashMap<>();
    /**
     * key: executor or scheduler made here, value: its configured await-termination seconds
     */
    private final Map<ExecutorConfigurationSupport, Integer> awaitTerminationSecondsMap = new ConcurrentHashMap<>();

    /**
     * When no TomcatExecutorStatsSupplier bean exists the field stays empty, and executor stats
     * then carry no Tomcat entry.
     */
    @Autowired(required = false)
    private Optional<TomcatExecutorStatsSupplier> tomcatExecutorStatsSupplier = Optional.empty();

    @Autowired
    private ThreadPoolMetricRegistrar threadPoolMetricRegistrar;

    /**
     * Only fork-join pools get gauges here: the common pool under ThreadPoolName.COMMON_POOL, then
     * every pool present in forkJoinPoolMap when the event fires. A fork-join pool created after
     * this point is not registered by this method, and this method registers no task executors or
     * schedulers.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void onApplicationReady() {
        log.info("Application is ready, start to register thread pool metrics.");

        threadPoolMetricRegistrar.registerForkJoinPool(ForkJoinPool.commonPool(), ThreadPoolName.COMMON_POOL);
        for (Entry<String, ForkJoinPool> e: forkJoinPoolMap.entrySet()) {
            threadPoolMetricRegistrar.registerForkJoinPool(e.getValue(), e.getKey());
        }

        log.info("Thread pool metrics registration completed.");
    }

    /**
     * If an executor is already registered under the config's name, it is returned and an error is
     * logged instead of building a second one. A null config or null name makes Validate throw.
     */
    public ThreadPoolTaskExecutor newTaskExecutor(TaskExecutorConfig config) {
        Validate.notNull(config, "TaskExecutorConfig must be non-null");
        Validate.notNull(config.getName(), "TaskExecutorConfig.name must be non-null");
        ThreadPoolTaskExecutor existing = taskExecutorMap.get(config.getName());
        if (existing != null) {
            log.error("ThreadPoolTaskExecutor already exists, name={}", config.getName());
            return existing;
        }
        ThreadPoolTaskExecutor executor = createTaskExecutor(config);
        // putIfAbsent settles the race between two callers that both passed the get check: only
        // one executor is stored, and the loser shuts down the pool it just built and returns the
        // stored one, so no unregistered pool keeps its threads.
        ThreadPoolTaskExecutor raced = taskExecutorMap.putIfAbsent(config.getName(), executor);
        if (raced != null) {
            log.error("ThreadPoolTaskExecutor already exists, name={}", config.getName());
            shutdownExecutorQuietly(executor);
            return raced;
        }
        log.info("ThreadPoolTaskExecutor created, name={}, corePoolSize={}, maxPoolSize={}, queueCapacity={}",
                config.getName(), config.getCorePoolSize(), config.getMaxPoolSize(), config.getQueueCapacity());
        return executor;
    }

    /**
     * Config fields other than name and poolSize keep the TaskSchedulerConfig builder defaults.
     */
    public ThreadPoolTaskScheduler newTaskScheduler(String name, int poolSize) {
        TaskSchedulerConfig config = TaskSchedulerConfig.builder()
                .name(name)
                .poolSize(poolSize)
                .build();
        return newTaskScheduler(config);
    }

    /**
     * Same duplicate-name rule as newTaskExecutor: an existing scheduler under this name is
     * returned with an error log and no new pool is built.
     */
    public ThreadPoolTaskScheduler newTaskScheduler(TaskSchedulerConfig config) {
        Validate.notNull(config, "TaskSchedulerConfig must be non-null");
        Validate.notNull(config.getName(), "TaskSchedulerConfig.name must be non-null");
        ThreadPoolTaskScheduler existing = taskSchedulerMap.get(config.getName());
        if (existing != null) {
            log.error("ThreadPoolTaskScheduler already exists, name={}", config.getName());
            return existing;
        }
        ThreadPoolTaskScheduler scheduler = createTaskScheduler(config);
        log.info("ThreadPoolTaskScheduler created, name={}, poolSize={}", config.getName(), config.getPoolSize());
        taskSchedulerMap.put(config.getName(), scheduler);
        return scheduler;
    }

    public ForkJoinPool newForkJoinPool(String poolName) {
        ForkJoinPoolConfig config = ForkJoinPoolConfig.builder().name(poolName).build();
        return newForkJoinPool(config);
    }

    /**
     * Config fields other than name and parallelism keep the ForkJoinPoolConfig builder defaults.
     */
    public ForkJoinPool newForkJoinPool(String poolName, int parallelism) {
        ForkJoinPoolConfig config = ForkJoinPoolConfig.builder()
                .name(poolName)
                .parallelism(parallelism)
                .build();
        return newForkJoinPool(config);
    }

    /**
     * A duplicate name returns the registered pool; otherwise the new pool is built and then
     * stored under its name.
     */
    public ForkJoinPool newForkJoinPool(ForkJoinPoolConfig config) {
        Validate.notNull(config, "ForkJoinPoolConfig must be non-null");
        Validate.notNull(config.getName(), "ForkJoinPoolConfig.name must be non-null");
        ForkJoinPool existing = forkJoinPoolMap.get(config.getName());
        if (existing != null) {
            log.error("ForkJoinPool already exists, name={}", config.getName());
            return existing;
        }
        ForkJoinPool pool = createForkJoinPool(config);
        log.info("ForkJoinPool created, name={}, parallelism={}, asyncMode={}",
                config.getName(), config.getParallelism(), config.isAsyncMode());
        forkJoinPoolMap.put(config.getName(), pool);
        return pool;
    }

    /**
     * Searches executors, then schedulers, then fork-join pools and stops only the first match, so
     * a name present in two maps needs two calls. Removal comes before shutdown, so the stats
     * methods stop reporting the pool at once. An unknown name only logs a warning.
     */
    public void shutdown(String name) {
        Validate.notNull(name, "name must be non-null");

        ThreadPoolTaskExecutor executor = taskExecutorMap.remove(name);
        if (executor != null) {
            log.info("shutdown ThreadPoolTaskExecutor, name={}", name);
            shutdownExecutorQuietly(executor);
            return;
        }
        ThreadPoolTaskScheduler scheduler = taskSchedulerMap.remove(name);
        if (scheduler != null) {
            log.info("shutdown ThreadPoolTaskScheduler, name={}", name);
            shutdownSchedulerQuietly(scheduler);
            return;
        }
        ForkJoinPool pool = forkJoinPoolMap.remove(name);
        if (pool != null) {
            log.info("shutdown ForkJoinPool, name={}", name);
            shutdownForkJoinPoolQuietly(pool);
            return;
        }
        log.warn("no thread pool found to shutdown, name={}", name);
    }

    /**
     * Pools made here come first, in map iteration order. Then comes the Tomcat entry, if the
     * supplier exists and yields one, followed by the executors exposed by ObSdkStats,
     * CommandExecutorStats and MultiClusterStats.
     */
    public List<TaskExecutorStats> getAllTaskExecutorStats() {
        List<TaskExecutorStats> list = new ArrayList<>();
        for (Entry<String, ThreadPoolTaskExecutor> e : taskExecutorMap.entrySet()) {
            list.add(buildTaskExecutorStats(e.getKey(), e.getValue().getThreadPoolExecutor()));
        }
        tomcatExecutorStatsSupplier
                .flatMap(TomcatExecutorStatsSupplier::get)
                .ifPresent(list::add);

        ObSdkStats.getExecutorMap().forEach((k, v) -> list.add(buildTaskExecutorStats(k, v)));
        CommandExecutorStats.getExecutorMap().forEach((k, v) -> list.add(buildTaskExecutorStats(k, v)));
        MultiClusterStats.getExecutorMap().forEach((k, v) -> list.add(buildTaskExecutorStats(k, v)));

        return list;
    }

    /**
     * Own schedulers first, then those from ObSdkStats, then those of the UpdaterTaskScheduler
     * singleton, whose keys become names through value().
     */
    public List<TaskSchedulerStats> getAllTaskSchedulerStats() {
        List<TaskSchedulerStats> list = new ArrayList<>();
        for (Entry<String, ThreadPoolTaskScheduler> e : taskSchedulerMap.entrySet()) {
            list.add(buildTaskSchedulerStats(e.getKey(), e.getValue().getScheduledThreadPoolExecutor()));
        }

        ObSdkStats.getSchedulerMap().forEach((k, v) -> list.add(buildTaskSchedulerStats(k, v)));
        UpdaterTaskScheduler.getInstance().getSchedulerMap().forEach((k, v) -> list.add(buildTaskSchedulerStats(k.value(), v)));

        return list;
    }

    public List<ForkJoinPoolStats> getAllForkJoinPoolStats() {
        List<ForkJoinPoolStats> list = new ArrayList<>();
        for (Entry<String, ForkJoinPool> e : forkJoinPoolMap.entrySet()) {
            list.add(buildForkJoinPoolStats(e.getKey(), e.getValue()));
        }

        // The common pool is appended after every pool created here.
        ForkJoinPoolStats commonPool = buildForkJoinPoolStats(ThreadPoolName.COMMON_POOL, ForkJoinPool.commonPool());
        list.add(commonPool);

        return list;
    }

    /**
     * initialize builds the underlying ThreadPoolExecutor from the values set above, so
     * getThreadPoolExecutor can be used only after that call.
     */
    private ThreadPoolTaskExecutor createTaskExecutor(TaskExecutorConfig config) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(config.getCorePoolSize());
        executor.setMaxPoolSize(config.getMaxPoolSize());
        executor.setQueueCapacity(config.getQueueCapacity());
        executor.setKeepAliveSeconds(config.getKeepAliveSeconds());
        executor.setRejectedExecutionHandler(config.getRejectedExecutionHandler());
        // Threads take their names from the config name, and the TraceDecorator wraps each
        // Runnable the executor runs.
        executor.setThreadFactory(new NamedThreadFactory(config.getName()));
        executor.setTaskDecorator(new TraceDecorator());
        executor.setWaitForTasksToCompleteOnShutdown(config.isWaitForTasksToCompleteOnShutdown());
        executor.setAwaitTerminationSeconds(config.getAwaitTerminationSeconds());
        // The seconds are keyed by the executor object itself, so shutdownExecutorQuietly can
        // later decide whether to force shutdownNow.
        awaitTerminationSecondsMap.put(executor, config.getAwaitTerminationSeconds());
        executor.initialize();
        return executor;
    }

    private ThreadPoolTaskScheduler createTaskScheduler(TaskSchedulerConfig config) {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.setPoolSize(config.getPoolSize());
        scheduler.setThreadFactory(new NamedThreadFactory(config.getName()));
        scheduler.setTaskDecorator(new TraceDecorator());
        scheduler.setWaitForTasksToCompleteOnShutdown(config.isWaitForTasksToCompleteOnShutdown());
        scheduler.setAwaitTerminationSeconds(config.getAwaitTerminationSeconds());
        awaitTerminationSecondsMap.put(scheduler, config.getAwaitTerminationSeconds());
        scheduler.initialize();
        return scheduler;
    }

    /**
     * Parallelism and async mode come from the config. Worker threads come from a
     * ForkJoinThreadFactory named after the pool, and uncaught worker exceptions go to
     * DefaultUncaughtExceptionHandler.
     */
    private ForkJoinPool createForkJoinPool(ForkJoinPoolConfig config) {
        return new ForkJoinPool(config.getParallelism(),
                new ForkJoinThreadFactory(config.getName()),
                new DefaultUncaughtExceptionHandler(),
                config.isAsyncMode());
    }

    /**
     * Reads live counters from the raw ThreadPoolExecutor, so the values are a momentary snapshot.
     * Keep-alive is converted to whole seconds, so 1500 ms shows as 1. The handler is reduced to a
     * label by RejectPolicyFormatter.
     */
    private TaskExecutorStats buildTaskExecutorStats(String name, ThreadPoolExecutor executor) {
        return TaskExecutorStats.builder()
                .name(name)
                .corePoolSize(executor.getCorePoolSize())
                .maxPoolSize(executor.getMaximumPoolSize())
                .keepAliveTime(executor.getKeepAliveTime(TimeUnit.SECONDS))
                .rejectedExecutionHandler(RejectPolicyFormatter.toApiValue(executor.getRejectedExecutionHandler()))
                .activeCount(executor.getActiveCount())
                .poolSize(executor.getPoolSize())
                .largestPoolSize(executor.getLargestPoolSize())
                .queueSize(executor.getQueue().size())
                .queueRemainingCapacity(executor.getQueue().remainingCapacity())
                .completedTaskCount(executor.getCompletedTaskCount())
                .taskCount(executor.getTaskCount())
                .isShutdown(executor.isShutdown())
                .build();
    }

    /**
     * Scheduler stats are a subset of executor stats: they have no max pool size, keep-alive,
     * rejection label or remaining queue capacity.
     */
    private TaskSchedulerStats buildTaskSchedulerStats(String name, ThreadPoolExecutor executor) {
        return TaskSchedulerStats.builder()
                .name(name)
                .corePoolSize(executor.getCorePoolSize())
                .activeCount(executor.getActiveCount())
                .poolSize(executor.getPoolSize())
                .largestPoolSize(executor.getLargestPoolSize())
                .queueSize(executor.getQueue().size())
                .completedTaskCount(executor.getCompletedTaskCount())
                .taskCount(executor.getTaskCount())
                .isShutdown(executor.isShutdown())
                .build();
    }

    /**
     * Counts such as active, running and queued are ForkJoinPool estimates taken at call time.
     */
    private ForkJoinPoolStats buildForkJoinPoolStats(String name, ForkJoinPool pool) {
        return ForkJoinPoolStats.builder()
                .name(name)
                .parallelism(pool.getParallelism())
                .poolSize(pool.getPoolSize())
                .activeThreadCount(pool.getActiveThreadCount())
                .runningThreadCount(pool.getRunningThreadCount())
                .queuedTaskCount(pool.getQueuedTaskCount())
                .queuedSubmissionCount(pool.getQueuedSubmissionCount())
                .stealCount(pool.getStealCount())
                .isShutdown(pool.isShutdown())
                .build();
    }

    /**
     * Every exception is caught and logged, so callers such as shutdown and the putIfAbsent race
     * path never see a shutdown failure.
     */
    private void shutdownExecutorQuietly(ThreadPoolTaskExecutor executor) {
        try {
            // Spring's shutdown honours the configured wait-for-tasks and await-termination
            // settings; a pool it awaited and still not terminated afterwards is interrupted with
            // shutdownNow.
            executor.shutdown();
            // remove both reads and discards the recorded seconds, so the map keeps no entry for a
            // stopped executor. With 0 seconds, the forced shutdownNow is skipped.
            if (awaitTerminationSecondsMap.remove(executor) > 0 && !executor.getThreadPoolExecutor().isTerminated()) {
                executor.getThreadPoolExecutor().shutdownNow();
            }
        } catch (Exception e) {
            log.error("shutdown ThreadPoolTaskExecutor failed. exception:", e);
        }
    }

    private void shutdownSchedulerQuietly(ThreadPoolTaskScheduler scheduler) {
        try {
            scheduler.shutdown();
            // Scheduler counterpart of the executor check: if the recorded seconds are above zero
            // and the pool is still not terminated after Spring's shutdown, it gets shutdownNow.
            if (awaitTerminationSecondsMap.remove(scheduler) > 0
                    && !scheduler.getScheduledThreadPoolExecutor().isTerminated()) {
                scheduler.getScheduledThreadPoolExecutor().shutdownNow();
            }
        } catch (Exception e) {
            log.error("shutdown ThreadPoolTaskScheduler failed. exception:", e);
        }
    }

    /**
     * Fork-join pools have no recorded timeout, so each gets a fixed 5-second grace period after
     * shutdown before shutdownNow.
     */
    private void shutdownForkJoinPoolQuietly(ForkJoinPool pool) {
        try {
            pool.shutdown();
            if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
                pool.shutdownNow();
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting forces shutdownNow and restores the thread's interrupt
            // flag, so code further up can still see it.
            pool.shutdownNow();
            Thread.currentThread().interrupt();
            log.error("shutdown ForkJoinPool interrupted. exception:", e);
        } catch (Exception e) {
            log.error("shutdown ForkJoinPool failed. exception:", e);
        }
    }

}
