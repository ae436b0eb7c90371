package com.veldevel.ocp.core.task.runtime;

import com.veldevel.ocp.core.task.common.SplitMethod;

/**
 * Builds a template whose nodes run one after another in the order they are added.
 */
public class TemplateBuilder {

    private final Template template = new Template();
    private Node last;

    public TemplateBuilder name(String name) {
        template.setName(name);
        return this;
    }

    /**
     * Links node after the last one added; adding a node twice makes a cycle and throws
     * CYCLE_EXISTS.
     */
    public TemplateBuilder andThen(Node node) {
        if (last == null) {
            template.addNode(node);
        } else {
            template.addEdge(last, node);
        }
        last = node;
        return this;
    }

    public TemplateBuilder andThen(Subtask subtask, String splitKey, SplitMethod splitMethod) {
        return andThen(new Node(subtask, splitKey, splitMethod));
    }

    public Template build() {
        return template;
    }
}
