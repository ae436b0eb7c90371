/*
 * Parses a colon-separated permission expression into its parts once, at construction, so every
 * field is derived from the expression string. Only expressions with one, three or five segments
 * are accepted. In the longer forms the last two segments are comma lists that become the sets of
 * identifiers and actions.
 */
package com.veldevel.ocp.core.security.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.Sets;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.io.Serializable;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * 权限模型类，支持以下格式：
 * 1. 仅资源：{@code resource}
 * 2. 全局资源：{@code resource:ids:actions}, 如host:*:*
 * 3. 组织内资源：{@code parent:parentId:resource:ids:actions}, 如user:*:*:*:*
 *
 */
@Getter
@Setter
@Slf4j
@JsonInclude
@EqualsAndHashCode
@ToString
public class Permission implements Serializable {
    private static final long serialVersionUID = -4154596475424049470L;

    private String expression;

    private String parent;

    private String parentId;

    private String resource;

    /**
     * This set and actions both default to {"*"}, and only the three- and five-segment forms
     * replace them. A bare expression like host therefore keeps wildcard identifiers and actions,
     * while parent and parentId stay null.
     */
    private Set<String> identifiers = Sets.newHashSet("*");

    private Set<String> actions = Sets.newHashSet("*");

    public Permission(String expression) {
        this.expression = expression;
        resolveExpression();
    }

    private void resolveExpression() {
        // String.split drops trailing empty segments, so host:1: yields two parts and falls to the
        // default branch. Two- and four-segment expressions are rejected the same way.
        String[] parts = expression.split(":");
        switch (parts.length) {
            case 1:
                resource = parts[0];
                break;
            case 3:
                // With host:1,2:read, parts[0] becomes the resource, identifiers become {1,2} and
                // actions become {read}.
                resource = parts[parts.length - 3];
                identifiers = Sets.newHashSet(parts[parts.length - 2].split(","));
                actions = Sets.newHashSet(parts[parts.length - 1].split(","));
                break;
            case 5:
                parent = parts[parts.length - 5];
                parentId = parts[parts.length - 4];
                resource = parts[parts.length - 3];
                identifiers = Sets.newHashSet(parts[parts.length - 2].split(","));
                actions = Sets.newHashSet(parts[parts.length - 1].split(","));
                break;
            default:
                ExceptionUtils.throwException(com.veldevel.ocp.core.exception.IllegalArgumentException.class,
                        ErrorCodes.IAM_PERMISSION_EXPRESSION_INVALID, expression);
        }
    }

}
