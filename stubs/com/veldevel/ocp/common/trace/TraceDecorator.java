// Stand-in for the maker's common TraceDecorator: carries the caller's MDC (trace ids) into pooled tasks.
package com.veldevel.ocp.common.trace;

import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.MDC;

public class TraceDecorator {

    public Runnable decorate(Runnable runnable) {
        Map<String, String> context = MDC.getCopyOfContextMap();
        return () -> {
            Map<String, String> previous = MDC.getCopyOfContextMap();
            apply(context);
            try {
                runnable.run();
            } finally {
                apply(previous);
            }
        };
    }

    public <V> Callable<V> decorate(Callable<V> callable) {
        Map<String, String> context = MDC.getCopyOfContextMap();
        return () -> {
            Map<String, String> previous = MDC.getCopyOfContextMap();
            apply(context);
            try {
                return callable.call();
            } finally {
                apply(previous);
            }
        };
    }

    private static void apply(Map<String, String> context) {
        if (context == null) {
            MDC.clear();
        } else {
            MDC.setContextMap(context);
        }
    }
}
