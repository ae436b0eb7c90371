package com.veldevel.ocp.core.mc.replication.listener;

import com.veldevel.ocp.core.mc.replication.model.ReplicationTaskInstance;

/**
 * Single-method interface, so a lambda can serve as the listener.
 */
@FunctionalInterface
public interface ReplicationListener {
    /**
     * call when task is finished
     * @param taskInstance replication task instance
     */
    void onFinished(ReplicationTaskInstance taskInstance);
}
