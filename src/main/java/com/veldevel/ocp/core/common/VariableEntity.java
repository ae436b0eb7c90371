package com.veldevel.ocp.core.common;

import lombok.Data;

/**
 * One row of SHOW VARIABLES: the columns Variable_name and Value.
 */
@Data
public class VariableEntity {

    private String variableName;

    private String value;
}
