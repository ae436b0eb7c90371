/*
 * Supplies a Template without input, named by default after its implementing class.
 */
package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.runtime.Template;

public interface ITemplateFactory {

    default String getName() {
        return this.getClass().getSimpleName();
    }

    Template getTemplate();
}
