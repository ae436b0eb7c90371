/*
 * Base for application events shared between servers: each subclass names itself and converts its
 * state to and from a string payload, and toString shows both, omitting nulls.
 */
package com.veldevel.ocp.core.distributed.event;

import com.google.common.base.MoreObjects;

import org.springframework.context.ApplicationEvent;

public abstract class DistributedEvent extends ApplicationEvent {

    public DistributedEvent() {
        super(DistributedEvent.class);
    }

    public abstract String getName();

    public abstract String toPayload();

    public abstract void readPayload(String payload);

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
                .omitNullValues()
                .add("name", getName())
                .add("payload", toPayload())
                .toString();
    }

}
