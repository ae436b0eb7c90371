/*
 * Enumerates operations on OB clusters, zones, servers and related services, each tied to a
 * readable task name. That task name, not the constant name, is the form used for lookups.
 * taskNames gathers every name into a set, and fromTaskName turns a name back into a constant;
 * Jackson also uses fromTaskName when reading JSON.
 */
package com.veldevel.ocp.core.task.engine.constants;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum ObOperationTaskType {
    CREATE_PRIMARY_OB_CLUSTER("Create primary OB cluster"),

    CREATE_STANDBY_OB_CLUSTER("Create standby OB cluster"),

    TAKE_OVER_PRIMARY_OB_CLUSTER("Take over primary OB cluster"),

    TAKE_OVER_STANDBY_OB_CLUSTER("Take over standby OB cluster"),

    SUBMIT_UPGRADE_OB_CLUSTER_DAG("Submit upgrade OB cluster dag"),

    UPGRADE_OB_CLUSTER("Upgrade OB cluster"),

    DELETE_OB_CLUSTER("Delete OB cluster"),

    MOVE_OUT_PRIMARY_OB_CLUSTER("Move out primary OB cluster"),

    MOVE_OUT_STANDBY_OB_CLUSTER("Move out standby OB cluster"),

    START_OB_CLUSTER("Start OB cluster"),

    STOP_OB_CLUSTER("Stop OB cluster"),

    RESTART_OB_CLUSTER("Restart OB cluster"),

    SWITCHOVER_OB_CLUSTER("Switchover OB cluster"),

    FAILOVER_OB_CLUSTER("Failover OB cluster"),

    DISCONNECT_STANDBY_OB_CLUSTER("Disconnect standby OB cluster"),

    ADD_OB_ZONE("Add OB zone"),

    DELETE_OB_ZONE("Delete OB zone"),

    START_OB_ZONE("Start OB zone"),

    STOP_OB_ZONE("Stop OB zone"),

    RESTART_OB_ZONE("Restart OB zone"),

    ADD_OB_SERVER("Add OB server"),

    REPLACE_OB_SERVER("Replace OB server"),

    START_OB_SERVER("Start OB server"),

    STOP_OB_SERVER("Stop OB server"),

    RESTART_OB_SERVER("Restart OB server"),

    REINSTALL_OB_SERVER("Reinstall OB server"),

    DELETE_OB_SERVER("Delete OB server"),

    START_OB_CLUSTER_IN_READ_ONLY("Start OB cluster in read only"),

    MC_SWITCHOVER_OB_CLUSTER("MC Switchover OB Cluster"),

    MC_FAILOVER_OB_CLUSTER("MC Failover OB Cluster"),

    MC_DISCONNECT_STANDBY_OB_CLUSTER("MC disconnect standby OB cluster"),
    DYNAMIC_CGROUP_PARAMETER_CHANGE("Dynamic enable_cgroup parameter change"),
    START_JVM_DEPS_SERVICE("Start JVM dependencies service"),
    MODIFY_JVM_DEPS_SERVICE("Modify JVM dependencies service"),
    DISABLE_JVM_DEPS_SERVICE("Disable JVM dependencies service"),

    ROTATE_OB_OBJECT_STORAGE_CREDENTIAL("Rotate OB Object Storage Credential");

    /**
     * Free text that differs in form from the constant name, e.g. "Add OB zone" for ADD_OB_ZONE,
     * so name() can't stand in for it.
     */
    private final String taskName;

    ObOperationTaskType(String taskName) {
        this.taskName = taskName;
    }

    public static Set<String> taskNames() {
        // Builds a new set on each call, so an exact membership test needs the name spelled with
        // its case, while fromTaskName ignores case.
        return Arrays.stream(values()).map(ObOperationTaskType::getTaskName).collect(Collectors.toSet());
    }

    @JsonCreator
    public static ObOperationTaskType fromTaskName(String taskName) {
        // Case-insensitive, returning the first match: "upgrade ob cluster" gives
        // UPGRADE_OB_CLUSTER. Unknown or null input yields null rather than an error.
        return Arrays.stream(values()).filter(b -> b.taskName.equalsIgnoreCase(taskName)).findFirst().orElse(null);
    }

}
