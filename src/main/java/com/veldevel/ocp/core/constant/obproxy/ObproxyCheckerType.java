/*
 * Names the kinds of checks run against a proxy, as plain constants with no fields or lookup
 * logic.
 */
package com.veldevel.ocp.core.constant.obproxy;

public enum ObproxyCheckerType {
    OBPROXY_CONNECTION_CHECKER,
    PARAMETER_CHECKER,
    PROCESS_COUNT_CHECKER,
    WORK_MODE_CHECKER,
    OB_LINK_CHECKER,
    STANDARDIZATION_CHECKER,
    OBPROXY_HOST_AUTH_CHECKER,
    OBPROXY_ENABLE_CUSTOM_PROXYSYS_PASSWORD_CHECKER,
    ;
}
