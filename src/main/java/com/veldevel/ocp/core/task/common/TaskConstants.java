package com.veldevel.ocp.core.task.common;

/**
 * Interface used only as a holder of shared task constants.
 */
public interface TaskConstants {

    /**
     * No parallel execution
     */
    int NO_PARALLEL_IDX = -1;

}
