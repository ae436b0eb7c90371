/*
 * Enum with the single constant NORMAL and no fields or methods.
 */
package com.veldevel.ocp.core.constant.operation;

public enum OperateStatus {
    NORMAL
}
