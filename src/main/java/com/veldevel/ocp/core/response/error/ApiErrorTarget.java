package com.veldevel.ocp.core.response.error;

/**
 * The object an API error refers to, named by an exception through WithTarget. No exception of
 * this program names one, so it carries no fields yet.
 */
public class ApiErrorTarget {
}
