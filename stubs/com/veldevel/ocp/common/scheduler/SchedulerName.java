// Stand-in for the maker's common scheduler names: one UpdaterTaskScheduler pool per name.
package com.veldevel.ocp.common.scheduler;

public enum SchedulerName {
    DISTRIBUTED_SERVER_HEARTBEAT("distributed-server-heartbeat"),
    DISTRIBUTED_EVENT_RECEIVE("distributed-event-receive"),
    DISTRIBUTED_EVENT_WAIT("distributed-event-wait"),
    DISTRIBUTED_SERVICE_UPDATE("distributed-service-update"),
    REFRESH_ACTION_GROUP("refresh-action-group");

    private final String value;

    SchedulerName(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
