/*
 * Contract for a named unit of work; lockAndExecute uses the name as its lock key.
 */
package com.veldevel.ocp.core.mc.operation.coordinator.worker;

public interface Worker {
    String name();

    void work();
}
