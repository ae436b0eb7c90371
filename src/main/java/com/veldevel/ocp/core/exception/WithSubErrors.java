package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.response.error.ApiSubError;

import java.util.List;

/**
 * Lets an exception contribute ApiSubError entries to its API error response.
 */
public interface WithSubErrors {

    /**
     * Build sub errors
     * 
     * @return sub errors
     */
    List<ApiSubError> buildSubErrors();
}
