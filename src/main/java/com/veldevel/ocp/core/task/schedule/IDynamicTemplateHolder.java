/*
 * Supplies a Template built from a Context, named by default after the implementing class.
 */
package com.veldevel.ocp.core.task.schedule;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.runtime.Template;

public interface IDynamicTemplateHolder {

    default String getName() {
        return this.getClass().getSimpleName();
    }

    Template getTemplate(Context context);

}
