package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.runtime.Template;

/**
 * Dynamic task template factory
 */
public interface DynamicTemplateFactory {

    /**
     * Defaults to the simple class name, so factories with the same simple name in different
     * packages share a name.
     */
    default String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Create template with context data.
     * Structure of the template can be changed based on context.
     *
     * @param context context of the task
     * @return template
     */
    Template getTemplate(Context context);
}
