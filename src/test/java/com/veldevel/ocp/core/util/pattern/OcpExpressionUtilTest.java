package com.veldevel.ocp.core.util.pattern;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Boolean rules over caller variables with the registered helpers.
 */
class OcpExpressionUtilTest {

    @Test
    void evaluatesRulesWithHelpers() {
        Map<String, Object> vars = Map.of("version", "4.2.1", "cpu", "16", "tags", List.of("a", "b"),
                "modes", "x,y");
        assertTrue(OcpExpressionUtil.evaluateValue("#parseInt(#cpu) >= 8 && #containsStr(#tags, 'b')", vars));
        assertTrue(OcpExpressionUtil.evaluateValue("#templateContainsStr(#modes, 'y') && #collectionSize(#tags) == 2",
                vars));
        assertFalse(OcpExpressionUtil.evaluateValue("#isEmpty(#version)", vars));
        assertTrue(OcpExpressionUtil.evaluateValue(" ", vars));
        // Not a boolean, a broken rule and a rule that tries to reach a type all give false.
        assertFalse(OcpExpressionUtil.evaluateValue("#cpu", vars));
        assertFalse(OcpExpressionUtil.evaluateValue("#parseNumber('abc') > 1", vars));
        assertFalse(OcpExpressionUtil.evaluateValue("T(java.lang.Runtime).getRuntime() != null", vars));
    }
}
