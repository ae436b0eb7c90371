/*
 * Enum with the single constant OB_CLUSTER_PARAMETER and no fields or methods.
 */
package com.veldevel.ocp.core.constant.ob.cluster;

public enum ClusterParameterType {
    OB_CLUSTER_PARAMETER
}
