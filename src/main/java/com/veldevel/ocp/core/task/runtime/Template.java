/*
 * Holds a named set of task nodes and links them into a directed graph, refusing any edge that the
 * downstream check reports as a cycle. addEdge links two nodes and registers both in the set. When
 * both ends carry a non-empty split key, addEdge instead inserts a fresh node wrapping a
 * WaitSubtask and links through it with two recursive addEdge calls. addEdges checks every target
 * before linking any, so a refused batch leaves the graph unchanged.
 */
package com.veldevel.ocp.core.task.runtime;

import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.task.engine.model.WaitSubtask;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * Template is the abstract for task description
 */
@Slf4j
@Data
public class Template {

    /**
     * Template name
     */
    private String name;

    /**
     * Task nodes set
     */
    private Set<Node> nodes;

    private boolean prohibitRollback = false;

    public Template() {
        this.name = "";
        this.nodes = new HashSet<>();
    }

    public Template(String name) {
        this.name = name;
        this.nodes = new HashSet<>();
    }

    public void addNode(Node node) {
        nodes.add(node);
    }

    public void addEdge(Node fromNode, Node toNode) {
        if (StringUtils.isNotEmpty(fromNode.getSplitKey())
                && StringUtils.isNotEmpty(toNode.getSplitKey())) {
            // Each pair of split-key nodes gets its own new wait node, so two such edges never
            // share one.
            Node waitNode = new Node(new WaitSubtask());
            addEdge(fromNode, waitNode);
            addEdge(waitNode, toNode);
            return;
        }
        // The check runs before addDownstream, so a refused edge leaves both the node links and
        // the node set untouched.
        if (toNode.findDownstreams(fromNode)) {
            throw new UnexpectedException(ErrorCodes.CYCLE_EXISTS);
        }
        fromNode.addDownstream(toNode);
        nodes.add(fromNode);
        nodes.add(toNode);
    }

    public void addEdges(Node fromNode, Set<Node> toNodes) {
        // All targets are checked first; if any one fails, none of the edges is added.
        if (toNodes.stream().anyMatch(node -> node.findDownstreams(fromNode))) {
            throw new UnexpectedException(ErrorCodes.CYCLE_EXISTS);
        }
        nodes.add(fromNode);
        nodes.addAll(toNodes);
        for (Node toNode : toNodes) {
            fromNode.addDownstream(toNode);
        }
    }

    public boolean isProhibitRollback() {
        return prohibitRollback;
    }

    public void setProhibitRollback(boolean prohibitRollback) {
        this.prohibitRollback = prohibitRollback;
    }
}
