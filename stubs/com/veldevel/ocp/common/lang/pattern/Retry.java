// Stand-in for the maker's common Retry: polls a supplier until a condition holds or the tries run out.
package com.veldevel.ocp.common.lang.pattern;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class Retry {

    private Retry() {
    }

    /**
     * Calls the supplier up to maxTimes, sleeping intervalSeconds between calls, and stops at the
     * first result the predicate accepts. Returns the last result either way.
     */
    public static <T> T executeUntilWithLimitReturnLastResult(Supplier<T> supplier, Predicate<T> until,
            int intervalSeconds, int maxTimes) {
        T result = null;
        for (int i = 0; i < maxTimes; i++) {
            result = supplier.get();
            if (until.test(result)) {
                return result;
            }
            if (i + 1 < maxTimes) {
                try {
                    TimeUnit.SECONDS.sleep(intervalSeconds);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return result;
                }
            }
        }
        return result;
    }
}
