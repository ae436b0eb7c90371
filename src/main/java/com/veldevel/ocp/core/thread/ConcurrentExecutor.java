/*
 * Runs a function over every list element in parallel on a supplied pool and returns the results
 * in input order. Each call is wrapped first by a locale decorator and then by a trace decorator.
 * The caller blocks until all tasks finish or the executor timeout cancels the rest.
 */
package com.veldevel.ocp.core.thread;

import com.veldevel.ocp.common.trace.TraceDecorator;
import com.veldevel.ocp.core.thread.decorator.LocaleDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class ConcurrentExecutor {

    public static <T, R> List<R> exec(ThreadPoolExecutor taskExecutor, List<T> tList, Function<T, R> function,
            long futureTimeout, long executorTimeout,
            TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // A null or empty input returns an immutable empty list without touching the pool.
        if (tList == null || tList.isEmpty()) {
            return Collections.emptyList();
        }

        List<Callable<R>> callableList = new ArrayList<>();

        TraceDecorator traceDecorator = new TraceDecorator();
        LocaleDecorator localeDecorator = new LocaleDecorator();
        for (T t : tList) {
            callableList.add(traceDecorator.decorate(localeDecorator.decorate(() -> function.apply(t))));
        }
        // invokeAll returns futures in callableList order and cancels any task still running when
        // executorTimeout expires; get on such a future then throws CancellationException.
        List<Future<R>> futureList = taskExecutor.invokeAll(callableList, executorTimeout, unit);

        List<R> list = new ArrayList<>();
        for (Future<R> resultFuture : futureList) {
            // A failure inside the function surfaces here as ExecutionException and stops
            // collection at that element; later futures are never read.
            R result = resultFuture.get(futureTimeout, unit);
            list.add(result);
        }

        return list;
    }

}
