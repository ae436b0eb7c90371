/*
 * Registers Micrometer gauges that sample the live state of a thread pool, each tagged
 * name=poolName so several pools can share one metric name. registerTaskExecutor covers a
 * ThreadPoolExecutor and registerForkJoinPool covers a ForkJoinPool. Neither method keeps state of
 * its own; both write only to the injected MeterRegistry.
 */
package com.veldevel.ocp.core.thread;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThreadPoolMetricRegistrar {

    @Autowired
    private MeterRegistry meterRegistry;

    /**
     * Each gauge reads its value through a method reference whenever the registry samples it, so
     * it follows the pool as it changes. A second call with the same poolName gives the same meter
     * name and tags, and the registry then keeps the gauge registered first.
     */
    public void registerTaskExecutor(ThreadPoolExecutor executor, String poolName) {
        Gauge.builder("executor.active_threads", executor::getActiveCount)
                .description("The approximate number of threads that are actively executing tasks")
                .tag("name", poolName)
                .register(meterRegistry);

        // Thread pools also track the number of tasks they complete [ThreadPoolExecutor.getCompletedTaskCount()].
        // This is useful when trying to analyze how many tasks have or are being executed,
        // and the relative proportions of tasks executed among multiple thread pools.
        Gauge.builder("executor.completed_tasks_total", executor::getCompletedTaskCount)
                .description("The approximate total number of tasks that have completed execution")
                .tag("name", poolName)
                .register(meterRegistry);

        // Because core and max sizes are read at sample time, later resizes of the pool show up
        // without registering again.
        Gauge.builder("executor.pool.core_threads", executor::getCorePoolSize)
                .description("The core number of threads for the pool")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("executor.pool.max_threads", executor::getMaximumPoolSize)
                .description("The maximum allowed number of threads in the pool")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("executor.pool.size_threads", executor::getPoolSize)
                .description("The current number of threads in the pool")
                .tag("name", poolName)
                .register(meterRegistry);

        // executor.getQueue() is evaluated once, when the method reference is created, so this
        // gauge and the next stay bound to the queue object present at registration.
        Gauge.builder("executor.queue.remaining_tasks", executor.getQueue()::remainingCapacity)
                .description("The number of additional elements that this queue can ideally accept without blocking")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("executor.queued_tasks", executor.getQueue()::size)
                .description("The approximate number of tasks that are queued for execution")
                .tag("name", poolName)
                .register(meterRegistry);
    }

    /**
     * Called from ThreadPoolManager.onApplicationReady for the common pool and for each fork-join
     * pool in its map at that moment.
     */
    public void registerForkJoinPool(ForkJoinPool forkJoinPool, String poolName) {
        Gauge.builder("fork_join_pool.parallelism", forkJoinPool::getParallelism)
                .description("The target parallelism level of the ForkJoinPool, which represents the maximum number of threads that can run concurrently")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("fork_join_pool.size", forkJoinPool::getPoolSize)
                .description("The current number of worker threads in the ForkJoinPool, including both active and idle threads")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("fork_join_pool.active", forkJoinPool::getActiveThreadCount)
                .description("An estimate of the number of threads that are currently executing tasks or stealing work from other threads")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("fork_join_pool.running", forkJoinPool::getRunningThreadCount)
                .description("An estimate of the number of worker threads that are not blocked and are available to join tasks or perform other management activities")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("fork_join_pool.queued", forkJoinPool::getQueuedTaskCount)
                .description("The total number of pending tasks in the ForkJoinPool, which is the sum of tasks queued by worker threads and submissions not yet started")
                .tag("name", poolName)
                .register(meterRegistry);

        Gauge.builder("fork_join_pool.queued.submissions", forkJoinPool::getQueuedSubmissionCount)
                .description("The number of tasks that have been submitted to the ForkJoinPool but have not yet started execution by any worker thread")
                .tag("name", poolName)
                .register(meterRegistry);

        // The steal count only grows, so a consumer wanting a steal rate must compute it from
        // successive samples.
        Gauge.builder("fork_join_pool.steals", forkJoinPool::getStealCount)
                .description("The total number of tasks that have been stolen by one thread from another thread's work queue since the pool started (a monotonically increasing counter)")
                .tag("name", poolName)
                .register(meterRegistry);
    }

}
