/*
 * Evaluates SpEL expressions to a boolean against caller-supplied variables and exposes the public
 * static helpers below to those expressions. evaluateValue builds a new read-only
 * SimpleEvaluationContext on each call, copies the variables into it, then registers the helper
 * methods by reflection so an expression can call them as #parseInt('12') or
 * #templateContainsStr(#t, 'x'). The parser and splitter are static and shared by all calls. A
 * blank pattern counts as true; a parse or evaluation failure, a null result or a non-Boolean
 * result all count as false.
 */
package com.veldevel.ocp.core.util.pattern;

import com.google.common.base.Splitter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.SpelParserConfiguration;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

@Slf4j
public class OcpExpressionUtil {

    /**
     * The two flags are Spring's autoGrowNullReferences and autoGrowCollections.
     */
    private static final SpelParserConfiguration config = new SpelParserConfiguration(true, true);
    private static final ExpressionParser parser = new SpelExpressionParser(config);
    private static final String TEMPLATE_PATTERN = ",";
    /**
     * The splitter does not trim, so the template "a, b" yields the items "a" and " b", and a
     * lookup for "b" fails.
     */
    private static final Splitter SPLITTER = Splitter.on(TEMPLATE_PATTERN);

    /**
     * Returns true only when the expression yields Boolean.TRUE; exceptions are logged and turned
     * into false instead of reaching the caller.
     */
    public static boolean evaluateValue(String pattern, Map<String, Object> variables) {
        if (StringUtils.isBlank(pattern)) {
            return true;
        }
        SimpleEvaluationContext context = SimpleEvaluationContext.forReadOnlyDataBinding().build();
        if (variables != null) {
            // Caller variables go in before the helpers, so a caller variable with a helper's
            // name, such as "parseInt", is replaced by that helper.
            variables.forEach(context::setVariable);
        }
        try {
            // If registration fails, evaluation still runs; an expression that calls a helper then
            // fails and the method returns false.
            injectRegisterFunction(context);
        } catch (Exception e) {
            log.warn("OcpExpressionUtil evaluate error! e:", e);
        }
        Object value = null;
        try {
            value = parser.parseExpression(pattern).getValue(context);
        } catch (Exception e) {
            log.error("evaluateValue error! pattern:{}, e:", pattern, e);
        }
        // Null covers both a failed evaluation, which leaves value unset, and an expression that
        // really evaluated to null.
        if (value == null) {
            return false;
        } else if (!(value instanceof Boolean)) {
            log.error("OcpExpressionUtil evaluate value is not a Boolean! pattern:{}, value:{}", pattern, value);
            return false;
        }
        return BooleanUtils.isTrue((Boolean) value);
    }

    private static void injectRegisterFunction(SimpleEvaluationContext context) throws NoSuchMethodException {
        if (context == null) {
            return;
        }
        // getMethod finds only public methods with these exact parameter types, so renaming a
        // helper or changing its signature makes this throw NoSuchMethodException.
        context.setVariable("parseInt",
                OcpExpressionUtil.class.getMethod("parseInt", new Class[] { String.class }));
        context.setVariable("parseLong",
                OcpExpressionUtil.class.getMethod("parseLong", new Class[] { String.class }));
        context.setVariable("parseDouble",
                OcpExpressionUtil.class.getMethod("parseDouble", new Class[] { String.class }));
        context.setVariable("parseNumber",
                OcpExpressionUtil.class.getMethod("parseNumber", new Class[] { String.class }));
        context.setVariable("isEmpty", OcpExpressionUtil.class.getMethod("isEmpty", new Class[] { String.class }));
        context.setVariable("isNotEmpty",
                OcpExpressionUtil.class.getMethod("isNotEmpty", new Class[] { String.class }));
        context.setVariable("containsStr", OcpExpressionUtil.class
                .getMethod("containsStr", new Class[] { Collection.class, String.class }));
        context.setVariable("collectionSize",
                OcpExpressionUtil.class.getMethod("collectionSize", new Class[] { Collection.class }));
        context.setVariable("templateContainsStr",
                OcpExpressionUtil.class.getMethod("templateContainsStr", new Class[] { String.class, String.class }));
    }

    /**
     * NumberUtils.toInt returns 0 for null or unparseable text, so "12a" gives 0 rather than an
     * error.
     */
    public static int parseInt(String str) {
        return NumberUtils.toInt(str);
    }

    public static long parseLong(String str) {
        return NumberUtils.toLong(str);
    }

    public static double parseDouble(String str) {
        return NumberUtils.toDouble(str);
    }

    /**
     * Unlike the other parsers, createNumber throws NumberFormatException on bad text, which makes
     * the enclosing expression fail and evaluateValue return false.
     */
    public static Number parseNumber(String str) {
        return NumberUtils.createNumber(str);
    }

    /**
     * Whitespace counts as content here: "  " is not empty.
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /**
     * Exact, case-sensitive match against comma-separated items: ("a,b,c", "b") gives true, ("a,
     * b", "b") gives false because the item is " b", and a blank template or blank str gives
     * false.
     */
    public static boolean templateContainsStr(String template, String str) {
        if (StringUtils.isBlank(template) || StringUtils.isBlank(str)) {
            return false;
        }
        try {
            List<String> list = SPLITTER.splitToList(template);
            return list.contains(str);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty str gives false even when the collection holds "".
     */
    public static boolean containsStr(Collection<String> collection, String str) {
        if (CollectionUtils.isEmpty(collection) || StringUtils.isEmpty(str)) {
            return false;
        }
        return collection.contains(str);
    }

    /**
     * A null collection counts as size 0, so expressions can compare sizes without a null check.
     */
    public static int collectionSize(Collection<String> collection) {
        if (CollectionUtils.isEmpty(collection)) {
            return 0;
        }
        return collection.size();
    }
}
