// Stand-in for the OB SDK pool statistics; the SDK is not in this program, so it owns no pools.
package com.veldevel.ocp.obsdk.stats;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class ObSdkStats {

    private ObSdkStats() {
    }

    public static Map<String, ThreadPoolExecutor> getExecutorMap() {
        return Collections.emptyMap();
    }

    public static Map<String, ThreadPoolExecutor> getSchedulerMap() {
        return Collections.emptyMap();
    }
}
