/*
 * Defines task node kinds, of which only the Java task exists here, each with its string value.
 */
package com.veldevel.ocp.core.task.engine.constants;

import lombok.Getter;

@Getter
public enum NodeType {

    JAVA_TASK("JAVA_TASK");

    private final String value;

    NodeType(String value) {
        this.value = value;
    }

}
