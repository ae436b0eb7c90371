/*
 * Turns a rejection handler into a short label for stats output: one label per standard
 * ThreadPoolExecutor policy, UNKNOWN for null and Custom for any other handler.
 */
package com.veldevel.ocp.core.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectPolicyFormatter {

    public static final String UNKNOWN = "UNKNOWN";
    public static final String CUSTOM = "Custom";
    public static final String ABORT_POLICY = "AbortPolicy";
    public static final String CALLER_RUNS_POLICY = "CallerRunsPolicy";
    public static final String DISCARD_POLICY = "DiscardPolicy";
    public static final String DISCARD_OLDEST_POLICY = "DiscardOldestPolicy";

    private RejectPolicyFormatter() {}


    public static String toApiValue(RejectedExecutionHandler policy) {
        if (policy == null) {
            return UNKNOWN;
        }
        // instanceof also matches subclasses, so a handler extending AbortPolicy is reported as
        // AbortPolicy rather than Custom; the four standard policies are unrelated classes, so the
        // order of checks does not change the result.
        if (policy instanceof ThreadPoolExecutor.AbortPolicy) {
            return ABORT_POLICY;
        } else if (policy instanceof ThreadPoolExecutor.CallerRunsPolicy) {
            return CALLER_RUNS_POLICY;
        } else if (policy instanceof ThreadPoolExecutor.DiscardPolicy) {
            return DISCARD_POLICY;
        } else if (policy instanceof ThreadPoolExecutor.DiscardOldestPolicy) {
            return DISCARD_OLDEST_POLICY;
        }
        return CUSTOM;
    }

}
