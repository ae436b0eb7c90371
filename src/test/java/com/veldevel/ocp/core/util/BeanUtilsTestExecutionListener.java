package com.veldevel.ocp.core.util;

import org.springframework.test.context.TestContext;
import org.springframework.test.context.TestExecutionListener;

/**
 * Tests run several application contexts in one JVM; BeanUtils serves the one of the running test.
 */
public class BeanUtilsTestExecutionListener implements TestExecutionListener {

    @Override
    public void beforeTestMethod(TestContext testContext) {
        new BeanUtils().setApplicationContext(testContext.getApplicationContext());
    }
}
