/*
 * Holds one step of a template: the subtask's class name, plus the split key and split method
 * taken from its node.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.veldevel.ocp.core.task.common.SplitMethod;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemplateElement {

    private String taskClassName;
    private String splitKey;
    private SplitMethod splitMethod;

    /**
     * Sets only the class name and leaves split key and split method null.
     */
    public TemplateElement(String taskClassName) {
        this.taskClassName = taskClassName;
    }
}
