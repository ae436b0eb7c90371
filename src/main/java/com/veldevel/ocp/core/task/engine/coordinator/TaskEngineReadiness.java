package com.veldevel.ocp.core.task.engine.coordinator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide readiness flag of the task engine.
 */
public final class TaskEngineReadiness {

    /**
     * Starts false. Only markReady sets it, and only resetForTesting clears it. Being atomic,
     * every thread sees the change.
     */
    private static final AtomicBoolean READY = new AtomicBoolean(false);

    private TaskEngineReadiness() {
    }

    public static void markReady() {
        READY.set(true);
    }

    public static boolean isReady() {
        return READY.get();
    }

    /** Test-only: clear cached readiness so each test starts from a known state. */
    public static void resetForTesting() {
        READY.set(false);
    }

}
