// Stand-in for the maker's common ForkJoinThreadFactory: fork-join workers named "<name>-<n>".
package com.veldevel.ocp.common.concurrency;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.atomic.AtomicInteger;

public class ForkJoinThreadFactory implements ForkJoinPool.ForkJoinWorkerThreadFactory {
    private final String name;
    private final AtomicInteger counter = new AtomicInteger();

    public ForkJoinThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public ForkJoinWorkerThread newThread(ForkJoinPool pool) {
        ForkJoinWorkerThread thread = ForkJoinPool.defaultForkJoinWorkerThreadFactory.newThread(pool);
        thread.setName(name + "-" + counter.incrementAndGet());
        return thread;
    }
}
