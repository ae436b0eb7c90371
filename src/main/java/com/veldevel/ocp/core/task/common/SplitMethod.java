package com.veldevel.ocp.core.task.common;

/**
 * How the subtasks of a split node run: all at once, or one value after another.
 */
public enum SplitMethod {
    PARALLEL,
    SERIAL
}
