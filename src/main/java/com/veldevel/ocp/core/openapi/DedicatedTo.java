package com.veldevel.ocp.core.openapi;

/**
 * The consumers an API marked with Dedicated can be reserved for.
 */
public enum DedicatedTo {

  /**
   * This API is only for ocp-frontend.
   */
  FRONTEND,
  /**
   * This API is only for obcloud.
   */
  OBCLOUD

}
