/*
 * Flattens a runtime Template into a named, ordered list of TemplateElement entries. fromTemplate
 * checks its arguments, then buildElementsFromTemplate seeds a walk with the nodes that have no
 * upstreams. buildElementsRecursively lists those nodes level by level through their downstreams.
 * It shares one identity-based set across all levels, so each node object appears only once, at
 * the earliest level that reaches it.
 */
package com.veldevel.ocp.core.mc.operation.model;

import com.google.common.collect.Lists;
import com.veldevel.ocp.core.task.runtime.Node;
import com.veldevel.ocp.core.task.runtime.Template;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemplateElements {

    private String name;
    private List<TemplateElement> elements;

    /**
     * Validate.notEmpty throws NullPointerException for a null name and IllegalArgumentException
     * for an empty one, so a built object always has a non-empty name.
     */
    public static TemplateElements fromTemplate(String name, Template template) {
        Validate.notEmpty(name, "param 'name' can not be empty");
        Validate.notNull(template, "param 'template' can not be null");

        TemplateElements templateElements = new TemplateElements();
        templateElements.setName(name);
        templateElements.setElements(buildElementsFromTemplate(template));
        return templateElements;
    }

    private static List<TemplateElement> buildElementsFromTemplate(Template template) {
        List<Node> firstNodes = findFirstNodes(template);
        List<TemplateElement> elements = Lists.newArrayList();
        // The set compares nodes by reference, not equals, so two distinct Node objects that are
        // equal are both listed, while the same object reached twice is listed once.
        buildElementsRecursively(elements, firstNodes, Collections.newSetFromMap(new IdentityHashMap<>()));
        return elements;
    }

    // Walks the template level by level, starting at the given nodes and following their downstreams.
    private static void buildElementsRecursively(List<TemplateElement> elements, List<Node> willAddNodes,
                                                 Set<Node> addedNodes) {

        List<Node> nextNodes = Lists.newArrayList();

        // Each level's downstreams are queued in the order of their upstreams; a node reached
        // more than once is listed only the first time.
        for (Node node : willAddNodes) {
            // Example: with A to B, A to C, B to D and C to D, the levels are [A], [B, C] and [D,
            // D]. The second D is skipped here, so the result is A, B, C, D.
            if (!addedNodes.add(node)) {
                continue;
            }
            TemplateElement element = TemplateElement.builder()
                    .taskClassName(node.getSubtask().getClass().getName())
                    .splitKey(node.getSplitKey())
                    .splitMethod(node.getSplitMethod())
                    .build();
            elements.add(element);

            if (CollectionUtils.isNotEmpty(node.getDownstreams())) {
                nextNodes.addAll(node.getDownstreams());
            }
        }

        // Recursion depth equals the number of levels, and it stops once a level has no
        // downstreams. Nodes reachable only through a cycle with no upstream-free entry are never
        // listed.
        if (CollectionUtils.isNotEmpty(nextNodes)) {
            buildElementsRecursively(elements, nextNodes, addedNodes);
        }
    }

    /**
     * If every node has an upstream, this is empty and the element list stays empty.
     */
    private static List<Node> findFirstNodes(Template template) {
        return template.getNodes().stream()
                .filter(node -> CollectionUtils.isEmpty(node.getUpstreams()))
                .collect(Collectors.toList());
    }
}
