/*
 * Empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.veldevel.ocp.core.model.credential;

public interface ValidationObject {}
