/*
 * Names the three scopes at which a collect execution can run.
 */
package com.veldevel.ocp.core.constant.monitor;

public enum CollectExecuteScope {

    CLUSTER,
    ZONE,
    SERVER
}
