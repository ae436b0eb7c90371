// Stand-in for the maker's common DefaultUncaughtExceptionHandler: logs what a worker thread throws.
package com.veldevel.ocp.common.concurrency;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Uncaught exception in thread {}", t.getName(), e);
    }
}
