package com.veldevel.ocp.core.task.runtime;

import com.veldevel.ocp.core.task.common.SplitMethod;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Getter;

/**
 * A subtask in a template with the edges to the nodes before and after it. A node with a split
 * key runs once per value of the context list under that key. Equality is identity, so one
 * subtask class may stand in a template more than once.
 */
@Getter
public class Node {

    private final Subtask subtask;
    private final String splitKey;
    private final SplitMethod splitMethod;
    private final Set<Node> upstreams = new LinkedHashSet<>();
    private final Set<Node> downstreams = new LinkedHashSet<>();

    public Node(Subtask subtask) {
        this(subtask, null, null);
    }

    public Node(Subtask subtask, String splitKey, SplitMethod splitMethod) {
        this.subtask = subtask;
        this.splitKey = splitKey;
        this.splitMethod = splitMethod;
    }

    public void addDownstream(Node node) {
        downstreams.add(node);
        node.upstreams.add(this);
    }

    /**
     * Whether target is this node or can be reached from it along the downstream edges.
     */
    public boolean findDownstreams(Node target) {
        return this == target || downstreams.stream().anyMatch(node -> node.findDownstreams(target));
    }
}
