/*
 * Categories of roles: internal, default, custom or deprecated.
 */
package com.veldevel.ocp.core.constant.iam;

public enum RoleType {

    INTERNAL,

    DEFAULT,

    CUSTOM,

    DEPRECATED
}
