package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.runtime.Template;

/**
 * Static task template factory
 */
public interface StaticTemplateFactory {

    /**
     * Defaults to the implementing class's simple name, without the package.
     */
    default String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Get static task template
     *
     * @return template
     */
    Template getTemplate();
}
