/*
 * Names the three template kinds, schedule, static and dynamic, each carrying a string value equal
 * to its constant name.
 */
package com.veldevel.ocp.core.task.engine.constants;

import lombok.Getter;

@Getter
public enum TemplateType {
    SCHEDULE_TEMPLATE("SCHEDULE_TEMPLATE"),
    STATIC_TEMPLATE("STATIC_TEMPLATE"),
    DYNAMIC_TEMPLATE("DYNAMIC_TEMPLATE");

    private final String value;

    TemplateType(String value) {
        this.value = value;
    }

}
