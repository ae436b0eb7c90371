/*
 * Spring application event that carries only its source object; listeners react to the event type
 * itself.
 */
package com.veldevel.ocp.core.event;

import org.springframework.context.ApplicationEvent;

public class BuiltInConfChangedEvent extends ApplicationEvent {

    private static final long serialVersionUID = 8903775307247053057L;

    public BuiltInConfChangedEvent(Object source) {
        super(source);
    }

}
