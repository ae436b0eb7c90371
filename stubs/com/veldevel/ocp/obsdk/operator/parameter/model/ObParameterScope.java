// Stand-in for the OB SDK parameter scope.
package com.veldevel.ocp.obsdk.operator.parameter.model;

public enum ObParameterScope {
    CLUSTER, TENANT
}
