/*
 * Parses one permission string into path, identifiers and actions and answers matching questions
 * about it. The constructor splits the text on ':' and picks an Evaluator by part count: one part
 * gets AdminEvaluator, three ThreePartsEvaluator and five FivePartsEvaluator, while any other
 * count goes to the invalid-expression error. implies hands this expression's parts and the
 * required permission to that evaluator. getAuthorizedIdentifiers returns the identifier set when
 * path and action match. The instance is also a GrantedAuthority whose authority is the raw text.
 */
package com.veldevel.ocp.core.security.authorization;

import com.google.common.collect.Sets;
import com.veldevel.ocp.common.util.StringUtils;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.security.authorization.evaluator.AdminEvaluator;
import com.veldevel.ocp.core.security.authorization.evaluator.Evaluator;
import com.veldevel.ocp.core.security.authorization.evaluator.FivePartsEvaluator;
import com.veldevel.ocp.core.security.authorization.evaluator.ThreePartsEvaluator;
import com.veldevel.ocp.core.util.ExceptionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.util.AntPathMatcher;

/**
 * permission: ${path}:${identifiers}:${actions}, or a single part such as `--` to permit all.
 *
 * eg. `resource:I1,I2,I3:action` or `some:path:resource:I1,I2,I3:action`
 *
 */

@Slf4j
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class HierarchyExpression implements Expression, GrantedAuthority {
    public static final String SEPARATOR = ":";
    public static final String WILDCARD = "*";
    public static final String IDENTIFIERS_SEPARATOR = ",";
    public static final String PERMIT_ALL = "--";

    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher(SEPARATOR);

    /** one expression parts. **/
    public static final int ONE_EXPRESSION_PARTS = 1;
    /** default expression parts. **/
    public static final int DEFAULT_EXPRESSION_PARTS = 3;
    /** hierarchy expression parts. **/
    public static final int HIERARCHY_EXPRESSION_PARTS = 5;


    private final String expression;
    private String path;
    /**
     * Defaults kept for one-part expressions, which skip parseElements: the grant '**' has
     * identifiers and actions {*}, and since '**' ant-matches any path, it grants {*} for every
     * path and action.
     */
    private Set<String> identifiers = Sets.newHashSet(WILDCARD);
    private Set<String> actions = Sets.newHashSet(WILDCARD);
    private String[] parts;
    private Evaluator evaluator;


    HierarchyExpression(final String expression) {
        this.expression = expression;
        resolvePermission();
    }

    @Override
    public String getAuthority() {
        return expression;
    }

    /**
     * The non-empty check precedes split. String.split drops trailing empty parts, so 'a:b:'
     * yields two parts and is rejected.
     */
    void resolvePermission() throws com.veldevel.ocp.core.exception.IllegalArgumentException {
        ExceptionUtils.illegalArgs(StringUtils.isNotEmpty(expression), ErrorCodes.IAM_PERMISSION_EXPRESSION_NOT_NULL,
                expression);
        parts = expression.split(SEPARATOR);
        switch (parts.length) {
            case ONE_EXPRESSION_PARTS:
                path = parts[0];
                evaluator = new AdminEvaluator();
                break;
            case DEFAULT_EXPRESSION_PARTS:
                parseElements();
                evaluator = new ThreePartsEvaluator();
                break;
            case HIERARCHY_EXPRESSION_PARTS:
                parseElements();
                evaluator = new FivePartsEvaluator();
                break;
            default:
                ExceptionUtils.throwException(com.veldevel.ocp.core.exception.IllegalArgumentException.class,
                        ErrorCodes.IAM_PERMISSION_EXPRESSION_INVALID, expression);
        }

    }

    @Override
    public boolean implies(final Expression requiredPermission) {
        return evaluator.evaluate(getParts(), requiredPermission);
    }

    @Override
    public Set<String> getAuthorizedIdentifiers(final String requiredPath, final String requiredAction) {
        // Actions match when the grant lists '*' or the exact action. A null result means no
        // grant, which ExpressionEvaluator skips.
        if (isPathMatch(path, requiredPath) && (actions.contains(WILDCARD) || actions.contains(requiredAction))) {
            return getIdentifiers();
        }
        return null;
    }

    @Override
    public boolean permitAll() {
        // True only for a single part equal to '--', ignoring case; '--:x:y' is three parts and is
        // not permit-all.
        return getParts() != null && getParts().length == 1 && PERMIT_ALL.equalsIgnoreCase(getParts()[0]);
    }

    @Deprecated
    private void parseElements() {
        // The last part holds actions, the one before it identifiers, and the rest the path:
        // 'some:path:resource:I1,I2:read,write' gives path 'some:path:resource', identifiers
        // {I1,I2} and actions {read,write}.
        actions = Sets.newHashSet(parts[parts.length - 1].split(IDENTIFIERS_SEPARATOR));
        identifiers = Sets.newHashSet(parts[parts.length - 2].split(IDENTIFIERS_SEPARATOR));
        path = String.join(SEPARATOR, Arrays.copyOfRange(parts, 0, parts.length - 2));
    }

    // ant-style match on ':' separated paths first
    private boolean isPathMatch(final String path, final String requiredPath) {
        // The matcher uses ':' as separator, so '*' matches one segment and '**' any number of
        // segments.
        if (PATH_MATCHER.match(path, requiredPath)) {
            return true;
        }
        // three-part paths match when the outer parts are equal and the middle id lists overlap
        String[] paths = path.split(SEPARATOR);
        String[] requiredPaths = requiredPath.split(SEPARATOR);
        if (paths.length == requiredPaths.length && paths.length == DEFAULT_EXPRESSION_PARTS) {
            if (!paths[0].equals(requiredPaths[0]) || !paths[2].equals(requiredPaths[2])) {
                return false;
            }
            // to identify whether the ID contains some IDs.
            String[] pathIds = paths[1].split(","); // ids
            String[] requiredPathIds = requiredPaths[1].split(",");
            List<String> list = Arrays.asList(pathIds);
            // E.g. 'proj:1,2:cluster' and 'proj:2,3:cluster' match through id 2, while
            // 'proj:1:cluster' and 'proj:3:cluster' do not.
            for (String id : requiredPathIds) {
                if (list.contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }

}
