// Stand-in for the maker's common UpdaterTask: a named runnable with its fixed-delay interval.
package com.veldevel.ocp.common.scheduler;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class UpdaterTask {
    private final String name;
    private final Runnable runnable;
    private final long interval;
    private final long initialDelay;
    private final TimeUnit timeUnit;
}
