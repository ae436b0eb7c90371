package com.veldevel.ocp.core.mc;

import com.veldevel.ocp.common.json.JsonUtils;
import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;
import com.veldevel.ocp.core.task.runtime.Subtask;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs on the executor of a remote call: logs and returns as its result the value under
 * MC_OPERATION_DEMO_TASK_NAME; a value starting with "fail-once" fails its first run in this JVM.
 */
public class RemoteEchoSubtask implements Subtask {

    private static final Set<String> FAILED_ONCE = ConcurrentHashMap.newKeySet();

    @Override
    public String getName() {
        return "Remote echo";
    }

    @Override
    public int getDefaultTimeout() {
        return 60;
    }

    @Override
    public Context run(Context context) {
        String value = context.get(ContextKey.MC_OPERATION_DEMO_TASK_NAME);
        if (value.startsWith("fail-once") && FAILED_ONCE.add(value)) {
            throw new IllegalStateException("first run of " + value + " fails");
        }
        log.info("echo {}", value);
        Context result = new Context();
        result.put(ContextKey.MC_OPERATION_REMOTE_CALL_RESULT_JSON, JsonUtils.toJsonString(value));
        return result;
    }

    /**
     * Keeps the context, which a retry hands to run again.
     */
    @Override
    public Context rollback(Context context) {
        return context;
    }

    @Override
    public void cancel() {
    }
}
