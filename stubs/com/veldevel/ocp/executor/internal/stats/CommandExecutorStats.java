// Stand-in for the command executor's pool statistics; that module is not in this program, so it owns no pools.
package com.veldevel.ocp.executor.internal.stats;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class CommandExecutorStats {

    private CommandExecutorStats() {
    }

    public static Map<String, ThreadPoolExecutor> getExecutorMap() {
        return Collections.emptyMap();
    }
}
