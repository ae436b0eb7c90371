package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.response.error.ApiErrorTarget;

/**
 * Lets an exception name the ApiErrorTarget its API error refers to.
 */
public interface WithTarget {

    /**
     * Build target to which this exception corresponds
     * 
     * @return target
     */
    ApiErrorTarget buildTarget();
}
