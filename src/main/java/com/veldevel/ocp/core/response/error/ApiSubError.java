package com.veldevel.ocp.core.response.error;

/**
 * One sub error of an API error response, contributed by an exception through WithSubErrors. No
 * exception of this program contributes any, so it carries no fields yet.
 */
public class ApiSubError {
}
