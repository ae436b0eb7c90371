// Stand-in for the maker's common ExecutorUtils: orderly executor shutdown.
package com.veldevel.ocp.common.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {

    private ExecutorUtils() {
    }

    /**
     * Stops taking tasks, waits up to the given seconds, then interrupts what is still running.
     */
    public static void shutdown(ExecutorService executor, int awaitSeconds) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(awaitSeconds, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
