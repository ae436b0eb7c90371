/*
 * Exposes the executors tracked for statistics as a read-only map, built fresh on each call and
 * holding only the metadb connector init executor.
 */
package com.veldevel.ocp.core.mc.stats;

import com.veldevel.ocp.core.mc.connection.OcpMetadbConnectors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class MultiClusterStats {

    public static Map<String, ThreadPoolExecutor> getExecutorMap() {
        Map<String, ThreadPoolExecutor> map = new HashMap<>();
        map.put(OcpMetadbConnectors.INIT_EXECUTOR_NAME, OcpMetadbConnectors.getInitExecutor());
        return Collections.unmodifiableMap(map);
    }
}
