/*
 * Checks that the thread pool manager reports stats and gauges for the pools it creates, waits for
 * tasks on shutdown when configured to, and lets the concurrent executor carry the caller's locale
 * and authentication into worker threads. The pools are created through the manager, and
 * onApplicationReady is called again so that gauges are registered for them.
 */
package com.veldevel.ocp.core.thread;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.thread.model.TaskExecutorConfig;

import io.micrometer.core.instrument.MeterRegistry;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

@SpringBootTest
class ThreadPoolManagerTest {

    @Autowired
    private ThreadPoolManager threadPoolManager;

    @Autowired
    private MeterRegistry meterRegistry;

    @Test
    void reportsStatsAndGaugesOfThePoolsItMade() {
        // Registered by the manager when the program became ready.
        assertThat(meterRegistry.get("fork_join_pool.parallelism").tag("name", "common-pool").gauge()).isNotNull();

        threadPoolManager.newTaskExecutor(TaskExecutorConfig.builder()
                .name("test-executor").corePoolSize(2).maxPoolSize(3).queueCapacity(5).build());
        threadPoolManager.newTaskScheduler("test-scheduler", 2);
        threadPoolManager.newForkJoinPool("test-fork-join", 3);
        // Gauges are registered when this runs, so it is called again here to cover the pools just
        // made. The fork-join gauge check further down depends on it.
        threadPoolManager.onApplicationReady();

        assertThat(threadPoolManager.getAllTaskExecutorStats()).anySatisfy(s -> {
            assertThat(s.getName()).isEqualTo("test-executor");
            assertThat(s.getMaxPoolSize()).isEqualTo(3);
            // The queue is empty, so all five slots of the configured capacity remain.
            assertThat(s.getQueueRemainingCapacity()).isEqualTo(5);
            // No reject policy was configured, so the executor reports abort as its handler.
            assertThat(s.getRejectedExecutionHandler()).isEqualTo(RejectPolicyFormatter.ABORT_POLICY);
        });
        assertThat(threadPoolManager.getAllTaskSchedulerStats()).anySatisfy(s -> {
            assertThat(s.getName()).isEqualTo("test-scheduler");
            assertThat(s.getCorePoolSize()).isEqualTo(2);
        });
        assertThat(threadPoolManager.getAllForkJoinPoolStats()).anySatisfy(s -> {
            assertThat(s.getName()).isEqualTo("test-fork-join");
            assertThat(s.getParallelism()).isEqualTo(3);
        });
        assertThat(meterRegistry.get("fork_join_pool.parallelism").tag("name", "test-fork-join").gauge().value())
                .isEqualTo(3.0);

        // An executor set to wait for its tasks lets a running one finish when it is shut down.
        ThreadPoolTaskExecutor waiting = threadPoolManager.newTaskExecutor(TaskExecutorConfig.builder()
                .name("test-waiting").corePoolSize(1).waitForTasksToCompleteOnShutdown(true).build());
        Future<Object> running = waiting.submit(() -> {
            Thread.sleep(300);
            return null;
        });
        threadPoolManager.shutdown("test-waiting");
        // The task sleeps 300 ms and still finishes, because shutdown waits for running tasks on
        // this executor.
        assertThat(running).succeedsWithin(Duration.ofSeconds(5));
    }

    @Test
    void concurrentExecutorRunsTasksWithTheCallersLocaleAndAuthentication() throws Exception {
        ThreadPoolTaskExecutor executor = threadPoolManager.newTaskExecutor(
                TaskExecutorConfig.builder().name("test-concurrent").corePoolSize(2).build());
        LocaleContextHolder.setLocale(Locale.SIMPLIFIED_CHINESE);
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("alice", null));
        try {
            List<String> results = ConcurrentExecutor.exec(executor.getThreadPoolExecutor(), List.of(1, 2, 3),
                    i -> LocaleContextHolder.getLocale() + "/"
                            + SecurityContextHolder.getContext().getAuthentication().getName(),
                    10, 10, TimeUnit.SECONDS);
            // Every result carries the caller's locale and user name, so both were copied to the
            // worker threads. The results also come back in input order.
            assertThat(results).containsExactly("zh_CN/alice", "zh_CN/alice", "zh_CN/alice");
        } finally {
            // Resets the thread-local locale and security context so later tests on this thread
            // are not affected.
            LocaleContextHolder.resetLocaleContext();
            SecurityContextHolder.clearContext();
        }
    }
}
