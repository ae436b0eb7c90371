/*
 * Whether an SSL operation on a proxy turns SSL on or turns it off.
 */
package com.veldevel.ocp.core.constant.obproxy;

public enum ObproxyOperationSSLScenario {
    ENABLE,
    DISABLE;
}
