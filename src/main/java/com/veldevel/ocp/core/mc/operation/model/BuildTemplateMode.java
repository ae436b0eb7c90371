/*
 * Lists the ways a template can be built: by id, factory, or elements.
 */
package com.veldevel.ocp.core.mc.operation.model;

public enum BuildTemplateMode {
    MODE_TEMPLATE_ID,
    MODE_TEMPLATE_FACTORY,
    MODE_TEMPLATE_ELEMENTS
}
